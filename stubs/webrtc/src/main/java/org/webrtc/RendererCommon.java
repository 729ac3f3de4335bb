// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Drawer callbacks and the layout matrix.
package org.webrtc;

public class RendererCommon {
    private RendererCommon() {
    }

    public interface GlDrawer {
        void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void release();
    }

    /**
     * A column-major texture matrix that crops the video to the display's aspect ratio around the
     * centre, mirrored horizontally when asked.
     */
    public static float[] getLayoutMatrix(boolean mirror, float videoAspectRatio, float displayAspectRatio) {
        float scaleX = 1;
        float scaleY = 1;
        if (displayAspectRatio > videoAspectRatio) {
            scaleY = videoAspectRatio / displayAspectRatio;
        } else {
            scaleX = displayAspectRatio / videoAspectRatio;
        }
        if (mirror) {
            scaleX *= -1;
        }
        return new float[]{
                scaleX, 0, 0, 0,
                0, scaleY, 0, 0,
                0, 0, 1, 0,
                (1 - scaleX) / 2, (1 - scaleY) / 2, 0, 1
        };
    }
}
