// Stand-in for the legacy WebRTC voice engine settings (org.webrtc.voiceengine), gone from the served SDK.
// Keeps the software audio-processing settings; no audio engine reads them here.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    private static boolean webRtcBasedAcousticEchoCanceler;
    private static boolean webRtcBasedAutomaticGainControl;
    private static boolean webRtcBasedNoiseSuppressor;

    private WebRtcAudioUtils() {
    }

    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAcousticEchoCanceler = enable;
    }

    public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAutomaticGainControl = enable;
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNoiseSuppressor = enable;
    }
}
