package com.ralvilin.videchat.model.conference;

/**
 * Bandwidth for the audio and video media of the SDP (the b= value); null leaves it unset.
 */
public class Bitrate {

    private Long audio;

    private Long video;

    public Long getAudio() {
        return audio;
    }

    public Long getVideo() {
        return video;
    }
}
