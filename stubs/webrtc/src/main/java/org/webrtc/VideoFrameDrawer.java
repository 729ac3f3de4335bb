// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Draws frames through a GlDrawer. Frames here carry no GL texture or planes (no camera or
// decoder exists), so there is nothing to draw.
package org.webrtc;

public class VideoFrameDrawer {
    public void drawFrame(VideoFrame frame, RendererCommon.GlDrawer drawer) {
    }

    public void release() {
    }
}
