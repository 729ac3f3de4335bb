/*
 * Copies each pending WebRTC video frame into an offscreen RGB framebuffer texture, so other nodes
 * can draw it as a plain 2D texture through the TextureState interface. On each draw it finds or
 * creates a TextureState stored in the shared GLContext under this node's "name" attribute. It
 * then reads the VideoTrackModel stored under the "model" attribute and passes its pending frame
 * to a VideoFrameDrawer. A custom GlDrawer renders the OES or YUV textures into the framebuffer
 * instead of the screen. init must run before onDrawFrame, because it resolves both keys and
 * creates the drawer, and dispose releases the state and the drawer.
 */
package com.rennenor.videochat.ui.room.composite;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.rennenor.videochat.ui.room.composite.shader.FrameShader;
import com.rennenor.videochat.ui.room.composite.shader.OesFrameShader;
import com.rennenor.videochat.ui.room.composite.shader.YuvFrameShader;

import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.GlUtil;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;

public class GLTextureFrame extends GLNodeImpl implements GLOnDrawNode {

    /**
     * Context key under which the TextureState lives, so any node reading the same key sees this
     * copy.
     */
    private String name;
    /**
     * Context key of the VideoTrackModel that supplies frames.
     */
    private String model;
    private VideoFrameDrawer videoFrameDrawer;

    @Override
    public void init(GLContext context) {
        this.name = getStringAttribute(context, "name");
        this.model = getStringAttribute(context, "model");

        // Owned by this node and released in dispose.
        this.videoFrameDrawer = new VideoFrameDrawer();
    }

    @Override
    public void dispose(GLContext context) {
        // Removing the state as well as releasing it means no later lookup under this key can
        // return GL objects that are already freed.
        TextureState textureState = (TextureState) context.removeAttribute(name);
        if (textureState != null) {
            textureState.release();
        }

        if (videoFrameDrawer != null) {
            videoFrameDrawer.release();
            // Cleared so that a second dispose call does not release the drawer twice.
            videoFrameDrawer = null;
        }
    }

    @Override
    public void onDrawFrame(final GLContext context) {

        // The state is created on the first draw and kept in the context, so the copied texture
        // survives between frames.
        TextureState textureState = (TextureState) context.getAttribute(this.name);
        if (textureState == null) {
            textureState = new TextureState();
            context.setAttribute(this.name, textureState);
        }

        VideoTrackModel trackModel = (VideoTrackModel) context.getAttribute(model);
        // With no model, lastUploaded drops to 0, marking the texture as holding no current
        // upload.
        if (trackModel == null) {
            textureState.resetLastUploaded();
            return;
        }

        final VideoFrame pendingFrame = trackModel.getPendingFrame();
        // No new frame has arrived since the last release, so the texture keeps its previous copy.
        if (pendingFrame == null) {
            return;
        }

        try {
            // Effectively final alias, so the anonymous drawer below can capture it.
            final TextureState finalTextureState = textureState;
            // VideoFrameDrawer calls drawOes for OES texture buffers, uploads I420 data and calls
            // drawYuv, and calls drawRgb for RGB texture buffers, which is empty here, so such
            // frames leave the copy unchanged.
            videoFrameDrawer.drawFrame(pendingFrame, new RendererCommon.GlDrawer() {
                @Override
                public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
                    // Sizes the copy to the frame, so the viewport below covers the whole frame at
                    // full resolution.
                    finalTextureState.textureCopy.setSize(frameWidth, frameHeight);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, finalTextureState.textureCopy.getFrameBufferId());
                    GlUtil.checkNoGLES2Error("glBindFramebuffer");

                    final OesFrameShader oesShader = finalTextureState.oesShader;
                    oesShader.useProgram();

                    // Copy the OES texture content.
                    GLES20.glUniform1i(oesShader.getUniformLocation("oes_tex"), 0);
                    oesShader.setVertexAttribArray("in_pos", 2, FrameShader.FULL_RECTANGLE_BUF);
                    oesShader.setVertexAttribArray("in_tc", 2, FrameShader.FULL_RECTANGLE_TEX_BUF);
                    // texMatrix comes from the drawer and carries the frame's own transform, so
                    // the copy is stored already transformed.
                    GLES20.glUniformMatrix4fv(oesShader.texMatrixLocation, 1, false, texMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
                    // The viewport arguments passed in are ignored: the copy always fills the
                    // framebuffer, and placement on screen is left to whoever draws the texture.
                    GLES20.glViewport(0, 0, finalTextureState.textureCopy.getWidth(), finalTextureState.textureCopy.getHeight());
                    // Four vertices in a triangle strip cover the full rectangle given by the two
                    // buffers.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

                    // Restores the default framebuffer, so nodes drawn after this one render to
                    // the screen again.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                    // Blocks until the copy is complete, because the frame is released in the
                    // finally block right after drawFrame returns.
                    GLES20.glFinish();

                    finalTextureState.frameWidth = frameWidth;
                    finalTextureState.frameHeight = frameHeight;
                    // Render time of the last real copy, which the TextureState reports through
                    // getLastUploaded.
                    finalTextureState.lastUploaded = context.getRenderTime();
                }

                @Override
                public void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
                    finalTextureState.textureCopy.setSize(frameWidth, frameHeight);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, finalTextureState.textureCopy.getFrameBufferId());
                    GlUtil.checkNoGLES2Error("glBindFramebuffer");

                    final YuvFrameShader yuvShader = finalTextureState.yuvShader;
                    yuvShader.useProgram();

                    // The sampler uniforms at these locations get texture units 0, 1 and 2, which
                    // match the Y, U and V planes bound by the loop below.
                    GLES20.glUniform1i(yuvShader.yTexMatrixLocation, 0);
                    GLES20.glUniform1i(yuvShader.uTexMatrixLocation, 1);
                    GLES20.glUniform1i(yuvShader.vTexMatrixLocation, 2);
                    yuvShader.setVertexAttribArray("in_pos", 2, FrameShader.FULL_RECTANGLE_BUF);
                    yuvShader.setVertexAttribArray("in_tc", 2, FrameShader.FULL_RECTANGLE_TEX_BUF);
                    GLES20.glUniformMatrix4fv(yuvShader.texMatrixLocation, 1, false, texMatrix, 0);
                    for (int i = 0; i < 3; ++i) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
                    }
                    GLES20.glViewport(0, 0, finalTextureState.textureCopy.getWidth(), finalTextureState.textureCopy.getHeight());

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                    // Unbinds all three units, so no plane stays bound for later nodes.
                    for (int i = 0; i < 3; ++i) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                    GLES20.glFinish();

                    finalTextureState.frameWidth = frameWidth;
                    finalTextureState.frameHeight = frameHeight;
                    finalTextureState.lastUploaded = context.getRenderTime();
                }

                @Override
                public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {

                }

                @Override
                public void release() {
                    //do nothing
                }

            });
        } finally {
            // Runs even if drawing throws, so the slot is always emptied and
            // VideoTrackModel.onFrame can accept the next frame.
            trackModel.releasePendingFrame();
        }
    }

    /**
     * Per-node GL resources plus the size and time of the last copy; the copy already has
     * texMatrix applied, so the sampling matrix is null and the rotation is 0.
     */
    static class TextureState implements GLDrawFrame.TextureState {

        int frameWidth;
        int frameHeight;
        long lastUploaded;
        /**
         * The copy target is an RGB framebuffer texture, whose id getTextureId exposes.
         */
        final GlTextureFrameBuffer textureCopy = new GlTextureFrameBuffer(GLES20.GL_RGB);
        private final YuvFrameShader yuvShader = new YuvFrameShader();
        private final OesFrameShader oesShader = new OesFrameShader();

        @Override
        public void resetLastUploaded() {
            lastUploaded = 0;
        }

        @Override
        public long getLastUploaded() {
            return lastUploaded;
        }

        @Override
        public int getWidth() {
            return frameWidth;
        }

        @Override
        public int getHeight() {
            return frameHeight;
        }

        @Override
        public int getTextureId() {
            return textureCopy.getTextureId();
        }

        @Override
        public String toString() {
            return "TextureState{" +
                    ", frameWidth=" + frameWidth +
                    ", frameHeight=" + frameHeight +
                    '}';
        }

        /**
         * Frees the framebuffer texture and both shader programs, and must run on the GL thread.
         */
        public void release() {
            textureCopy.release();
            yuvShader.release();
            oesShader.release();
        }

        @Override
        public float[] getRotatedSamplingMatrix() {
            return null;
        }

        @Override
        public int getRotationDegree() {
            return 0;
        }
    }
}
