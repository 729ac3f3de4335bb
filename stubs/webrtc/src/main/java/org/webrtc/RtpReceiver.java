// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// An RTP receiver (unified-plan callbacks; none are made here).
package org.webrtc;

public class RtpReceiver {
}
