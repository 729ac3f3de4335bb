package com.ralvilin.webrtc.sdp;

/**
 * An "a=sctpmap:" line: number, protocol and streams.
 */
public interface MediaSCTPSDP {
    Long getNumber();

    void setNumber(Long number);

    String getProtocolName();

    void setProtocolName(String protocolName);

    String getStreams();

    void setStreams(String streams);
}
