/*
 * Plain holder for one ICE candidate line and the media section it belongs to, given by mid and by
 * m-line index. Its getters and setters read and write the fields directly.
 */
package com.ralvilin.videchat.model.conference;

/**
 * One ICE candidate, in the form of the library's IceCandidate.
 */
public class Candidate {

    private String sdp;

    private String sdpMid;

    /**
     * An int, so unlike the two String fields it reads 0, not null, until it is set.
     */
    private int sdpMLineIndex;

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public void setSdpMid(String sdpMid) {
        this.sdpMid = sdpMid;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public void setSdpMLineIndex(int sdpMLineIndex) {
        this.sdpMLineIndex = sdpMLineIndex;
    }
}
