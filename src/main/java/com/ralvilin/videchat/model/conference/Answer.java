package com.ralvilin.videchat.model.conference;

/**
 * The client's answer to an offer.
 */
public class Answer {

    private String sdp;

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }
}
