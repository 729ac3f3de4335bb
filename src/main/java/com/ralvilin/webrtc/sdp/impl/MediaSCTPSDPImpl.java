/*
 * Mutable MediaSCTPSDP with value equality over number, protocol name and streams. Each of them
 * may be null.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSCTPSDP;

import java.util.Objects;

public class MediaSCTPSDPImpl implements MediaSCTPSDP {

    private Long number;
    private String protocolName;
    private String streams;

    @Override
    public Long getNumber() {
        return number;
    }

    @Override
    public void setNumber(Long number) {
        this.number = number;
    }

    @Override
    public String getProtocolName() {
        return protocolName;
    }

    @Override
    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    @Override
    public String getStreams() {
        return streams;
    }

    @Override
    public void setStreams(String streams) {
        this.streams = streams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaSCTPSDPImpl that = (MediaSCTPSDPImpl) o;
        // Objects.equals falls through to Long.equals, so two separately boxed Longs of 70000
        // compare equal even though == on them would be false.
        return Objects.equals(number, that.number) &&
                Objects.equals(protocolName, that.protocolName) &&
                Objects.equals(streams, that.streams);
    }

    @Override
    public int hashCode() {
        // Long's hash is folded in with the two strings, so equal numbers always give the same
        // hash.
        return Objects.hash(number, protocolName, streams);
    }

    @Override
    public String toString() {
        // number is printed without quotes, while the two string fields are quoted.
        return "MediaSCTPSDP{" +
                "number=" + number +
                ", protocolName='" + protocolName + '\'' +
                ", streams='" + streams + '\'' +
                '}';
    }
}
