// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Hardware-first encoder choice.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
