// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Software decoder choice.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
