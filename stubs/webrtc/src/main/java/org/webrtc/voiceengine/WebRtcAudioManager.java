// Stand-in for the legacy WebRTC voice engine settings (org.webrtc.voiceengine), gone from the served SDK.
// Keeps the OpenSL ES setting; no audio engine reads it here.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static boolean blacklistDeviceForOpenSLESUsage;

    private WebRtcAudioManager() {
    }

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
