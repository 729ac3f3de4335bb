/*
 * SSRCs of one Participant's media, one for audio and a list for video, held as Long because RTP
 * SSRCs are unsigned 32-bit values that overflow int.
 */
package com.ralvilin.videchat.model.conference;

import java.util.List;

public class MediaTracks {

    private Long audioSsrc;

    private List<Long> videoSsrcs;

    public List<Long> getVideoSsrcs() {
        return videoSsrcs;
    }

    public void setVideoSsrcs(List<Long> videoSsrcs) {
        this.videoSsrcs = videoSsrcs;
    }

    public Long getAudioSsrc() {
        return audioSsrc;
    }

    public void setAudioSsrc(Long audioSsrc) {
        this.audioSsrc = audioSsrc;
    }
}
