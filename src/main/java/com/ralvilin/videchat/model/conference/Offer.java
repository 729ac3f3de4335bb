package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * The server's offer: the SDP to answer, the ICE servers to use and the name of the mixed stream.
 */
public class Offer {

    private String sdp;

    /**
     * When null, the ICE servers of the constraints' pcConfig are used instead.
     */
    private List<IceServer> iceServers;

    private String mixedMediaStreamName;

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public List<IceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(List<IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    public String getMixedMediaStreamName() {
        return mixedMediaStreamName;
    }

    public void setMixedMediaStreamName(String mixedMediaStreamName) {
        this.mixedMediaStreamName = mixedMediaStreamName;
    }
}
