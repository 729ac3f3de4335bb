// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A GLES20 frame buffer drawing into a texture (runs on a GL thread).
package org.webrtc;

import android.opengl.GLES20;

public class GlTextureFrameBuffer {
    private final int pixelFormat;
    private int frameBufferId;
    private int textureId;
    private int width;
    private int height;

    /**
     * WebRTC's class accepts only GL_LUMINANCE, GL_RGB or GL_RGBA and throws
     * IllegalArgumentException otherwise; this stub stores any format.
     */
    public GlTextureFrameBuffer(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    /** Allocates on first use and again only when the size changes. */
    public void setSize(int width, int height) {
        // WebRTC throws IllegalArgumentException for sizes of zero or less; here 0x0 on a fresh
        // buffer returns at once with nothing allocated.
        if (width == this.width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        if (textureId == 0) {
            textureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            int[] frameBuffers = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffers, 0);
            frameBufferId = frameBuffers[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, pixelFormat, width, height, 0, pixelFormat, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Framebuffer not complete, status: " + status);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            textureId = 0;
            frameBufferId = 0;
        }
        width = 0;
        height = 0;
    }
}
