// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Holder of the capture thread's texture; no camera frames reach it here.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
