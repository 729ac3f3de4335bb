// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Software encoder choice.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
