/*
 * Gson-mapped feature switches for a conference screen: button visibility flags, ping timing and
 * sound, messaging and invite options. The nested groups are inner classes returned as-is from the
 * getters, so a group absent from the JSON comes back null. Durations are kept as float seconds
 * and exposed as whole milliseconds.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class ConferenceAloneConfig {

    @SerializedName("linkButtonEnabled")
    private boolean linkButtonEnabled = true;

    @SerializedName("scrollableLinkButtonEnabled")
    private boolean scrollableLinkButtonEnabled = true;

    @SerializedName("flipCameraButtonEnabled")
    private boolean flipCameraButtonEnabled;

    @SerializedName("muteAudioButtonEnabled")
    private boolean muteAudioButtonEnabled;

    @SerializedName("localVideoOffButtonEnabled")
    private boolean localVideoOffButtonEnabled;

    @SerializedName("ping")
    private PingConfig ping;

    @SerializedName("message")
    private MessageConfig message;

    @SerializedName("invite")
    private InviteConfig invite;

    public PingConfig getPing() {
        return ping;
    }

    public MessageConfig getMessage() {
        return message;
    }

    public InviteConfig getInvite() {
        return invite;
    }

    /**
     * Either flag enables the link button. With both defaulting to true, the result is false only
     * when the JSON sets both to false.
     */
    public boolean isLinkButtonEnabled() {
        return linkButtonEnabled || scrollableLinkButtonEnabled;
    }

    public boolean isFlipCameraButtonEnabled() {
        return flipCameraButtonEnabled;
    }

    public boolean isMuteAudioButtonEnabled() {
        return muteAudioButtonEnabled;
    }

    public boolean isLocalVideoOffButtonEnabled() {
        return localVideoOffButtonEnabled;
    }

    /**
     * Ping timings are stored in seconds and exposed in milliseconds through convert().
     */
    public class PingConfig {

        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("progressDuration")
        private float progressDuration;

        @SerializedName("participantDuration")
        private float participantDuration;

        @SerializedName("doneDuration")
        private float doneDuration;

        @SerializedName("sound")
        private String sound;

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * For example, a progressDuration of 2.5 returns 2000.
         */
        public long getProgessDuration() {
            return convert(progressDuration);
        }

        public long getParticipantDuration() {
            return convert(participantDuration);
        }

        public long getDoneDuration() {
            return convert(doneDuration);
        }

        public String getSound() {
            return sound;
        }
    }

    /**
     * Truncates to whole seconds before converting, so 1.9 gives 1000 ms and 0.5 gives 0.
     */
    private static long convert(float duration) {
        return TimeUnit.SECONDS.toMillis((long) duration);
    }

    public class MessageConfig {

        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public class InviteConfig {

        @SerializedName("buttonEnabled")
        private boolean buttonEnabled;

        @SerializedName("plusEnabled")
        private boolean plusEnabled;

        @SerializedName("scrollableButtonEnabled")
        private boolean scrollableButtonEnabled = true;

        /**
         * Either flag enables the invite button; the result is false only when both are false.
         */
        public boolean isButtonEnabled() {
            return buttonEnabled || scrollableButtonEnabled;
        }

        public boolean isPlusEnabled() {
            return plusEnabled;
        }
    }
}
