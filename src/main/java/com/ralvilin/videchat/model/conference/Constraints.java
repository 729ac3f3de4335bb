/*
 * Media settings carried by Initialization: bitrate, peer connection setup, three MediaConstraint
 * slots, capture size and rate, and WebRTC audio switches. Every field is a plain reference, null
 * until set, with no copying or checks.
 */
package com.ralvilin.videchat.model.conference;

public class Constraints {

    private Bitrate bitrate;

    /**
     * Free-form string; Statistics reports a string field named constraintsKey alongside its
     * figures.
     */
    private String key;

    private PeerConnectionConfig pcConfig;

    /**
     * Uses the same MediaConstraint type as audio and video, and is separate from pcConfig, which
     * holds the PeerConnectionConfig.
     */
    private MediaConstraint pc;

    private MediaConstraint audio;

    private MediaConstraint video;

    /**
     * Capture and WebRTC settings are kept as their own objects, so replacing one leaves the
     * others untouched.
     */
    private CaptureConstraint captureConstraint;

    private WebRtcConstraint webRtcConstraint;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CaptureConstraint getCaptureConstraint() {
        return captureConstraint;
    }

    public void setCaptureConstraint(CaptureConstraint captureConstraint) {
        this.captureConstraint = captureConstraint;
    }

    public WebRtcConstraint getWebRtcConstraint() {
        return webRtcConstraint;
    }

    public void setWebRtcConstraint(WebRtcConstraint webRtcConstraint) {
        this.webRtcConstraint = webRtcConstraint;
    }

    public MediaConstraint getPc() {
        return pc;
    }

    public void setPc(MediaConstraint pc) {
        this.pc = pc;
    }

    public PeerConnectionConfig getPcConfig() {
        return pcConfig;
    }

    public void setPcConfig(PeerConnectionConfig pcConfig) {
        this.pcConfig = pcConfig;
    }

    public MediaConstraint getAudio() {
        return audio;
    }

    public void setAudio(MediaConstraint audio) {
        this.audio = audio;
    }

    public MediaConstraint getVideo() {
        return video;
    }

    public void setVideo(MediaConstraint video) {
        this.video = video;
    }

    public Bitrate getBitrate() {
        return bitrate;
    }

    public void setBitrate(Bitrate bitrate) {
        this.bitrate = bitrate;
    }
}
