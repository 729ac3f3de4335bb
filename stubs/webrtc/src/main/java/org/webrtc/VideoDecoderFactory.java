// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Chooses video decoders; there is no codec engine here.
package org.webrtc;

public interface VideoDecoderFactory {
}
