// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Hardware-first decoder choice.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
