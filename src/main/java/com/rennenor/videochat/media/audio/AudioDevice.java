/*
 * Lists the audio routes a call can use and maps each one to the analytics tracker's output and
 * input categories, using two static lookups that treat null as unknown.
 */
package com.rennenor.videochat.media.audio;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public enum  AudioDevice {
    SPEAKER_PHONE,
    WIRED_HEADSET,
    WIRED_HEADPHONES,
    EARPIECE,
    BLUETOOTH,
    NONE;

    /**
     * Both wired kinds report as headset output, so the tracker cannot tell them apart; NONE falls
     * to the default and, like null, gives unknown.
     */
    public static BusinessAnalyticsTracker.AudioOutputType getOutputType(AudioDevice audioDevice) {

        if (audioDevice == null) {
            return BusinessAnalyticsTracker.AudioOutputType.unknown;
        }

        switch (audioDevice) {
            case SPEAKER_PHONE:
                return BusinessAnalyticsTracker.AudioOutputType.speaker;
            case EARPIECE:
                return BusinessAnalyticsTracker.AudioOutputType.earpiece;
            case WIRED_HEADSET:
            case WIRED_HEADPHONES:
                return BusinessAnalyticsTracker.AudioOutputType.headset;
            case BLUETOOTH:
                return BusinessAnalyticsTracker.AudioOutputType.bluetooth;
            default:
                return BusinessAnalyticsTracker.AudioOutputType.unknown;
        }
    }

    /**
     * Input follows whether the route has its own microphone: only WIRED_HEADSET maps to a wired
     * mic and BLUETOOTH to bluetooth, while speaker, earpiece and plain headphones all report the
     * built-in mic.
     */
    public static BusinessAnalyticsTracker.AudioInputType getInputType(AudioDevice audioDevice) {

        if (audioDevice == null) {
            return BusinessAnalyticsTracker.AudioInputType.unknown;
        }

        switch (audioDevice) {
            case SPEAKER_PHONE:
            case EARPIECE:
            case WIRED_HEADPHONES:
                return BusinessAnalyticsTracker.AudioInputType.builtInMic;
            case WIRED_HEADSET:
                return BusinessAnalyticsTracker.AudioInputType.wiredMic;
            case BLUETOOTH:
                return BusinessAnalyticsTracker.AudioInputType.bluetooth;
            default:
                return BusinessAnalyticsTracker.AudioInputType.unknown;
        }
    }
}
