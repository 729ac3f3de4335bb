// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A consumer of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
