// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Receives a capturer's state and frames.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
