/*
 * Four audio-related WebRTC switches carried in Constraints, held as Boolean so each can be null
 * to mean not set.
 */
package com.ralvilin.videchat.model.conference;

public class WebRtcConstraint {

    /**
     * Each field starts null, and the setters store whatever is passed, including null.
     */
    private Boolean blacklistDeviceForOpenSLESUsage;

    private Boolean acousticEchoCanceler;

    private Boolean automaticGainControl;

    private Boolean noiseSuppressor;

    /**
     * Returns the boxed value, so assigning it to a plain boolean throws NullPointerException when
     * unset.
     */
    public Boolean isBlacklistDeviceForOpenSLESUsage() {
        return blacklistDeviceForOpenSLESUsage;
    }

    public void setBlacklistDeviceForOpenSLESUsage(Boolean blacklistDeviceForOpenSLESUsage) {
        this.blacklistDeviceForOpenSLESUsage = blacklistDeviceForOpenSLESUsage;
    }

    /**
     * The getters use an is prefix even though they return Boolean, not boolean.
     */
    public Boolean isAcousticEchoCanceler() {
        return acousticEchoCanceler;
    }

    public void setAcousticEchoCanceler(Boolean acousticEchoCanceler) {
        this.acousticEchoCanceler = acousticEchoCanceler;
    }

    public Boolean isAutomaticGainControl() {
        return automaticGainControl;
    }

    public void setAutomaticGainControl(Boolean automaticGainControl) {
        this.automaticGainControl = automaticGainControl;
    }

    public Boolean isNoiseSuppressor() {
        return noiseSuppressor;
    }

    public void setNoiseSuppressor(Boolean noiseSuppressor) {
        this.noiseSuppressor = noiseSuppressor;
    }
}
