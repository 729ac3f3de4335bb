// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Draws frames through a GlDrawer (on a GL thread). An I420 frame's planes go into three
// luminance textures of its own, handed to drawYuv at the frame's size with a texture matrix that
// turns the planes' top-down rows into GL's bottom-up order; the frame's rotation is not applied.
// Other buffers are not drawn.
package org.webrtc;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class VideoFrameDrawer {
    private static final float[] FLIP_VERTICALLY = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
    private int[] yuvTextures;

    public void drawFrame(VideoFrame frame, RendererCommon.GlDrawer drawer) {
        if (!(frame.getBuffer() instanceof VideoFrame.I420Buffer)) {
            return;
        }
        VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer) frame.getBuffer();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        if (yuvTextures == null) {
            yuvTextures = new int[3];
            for (int i = 0; i < 3; i++) {
                yuvTextures[i] = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            }
        }
        ByteBuffer[] planes = {buffer.getDataY(), buffer.getDataU(), buffer.getDataV()};
        for (int i = 0; i < 3; i++) {
            int planeWidth = i == 0 ? width : (width + 1) / 2;
            int planeHeight = i == 0 ? height : (height + 1) / 2;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidth, planeHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        drawer.drawYuv(yuvTextures, FLIP_VERTICALLY.clone(), width, height, 0, 0, width, height);
    }

    public void release() {
        if (yuvTextures != null) {
            GLES20.glDeleteTextures(3, yuvTextures, 0);
            yuvTextures = null;
        }
    }
}
