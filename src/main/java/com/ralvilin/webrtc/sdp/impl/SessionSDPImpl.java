/*
 * Holds the mutable session-level part of a description: the origin, the group list and the stream
 * ids, which the serializer writes after v=0. Values set through the setters are returned as
 * stored, and the origin is read back through gerOrigin. equals compares all three fields through
 * the origin's and the lists' own equals, while hashCode uses only the origin.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.SessionGroupSDP;
import com.ralvilin.webrtc.sdp.SessionOriginSDP;
import com.ralvilin.webrtc.sdp.SessionSDP;

import java.util.List;
import java.util.Objects;

public class SessionSDPImpl implements SessionSDP {

    private SessionOriginSDP origin;
    private List<SessionGroupSDP> sessionGroups;
    private List<String> streamUniqueIds;

    @Override
    public SessionOriginSDP gerOrigin() {
        return origin;
    }

    @Override
    public void setOrigin(SessionOriginSDP origin) {
        this.origin = origin;
    }

    @Override
    public List<SessionGroupSDP> getSessionGroups() {
        return sessionGroups;
    }

    @Override
    public void setSessionGroups(List<SessionGroupSDP> sessionGroups) {
        this.sessionGroups = sessionGroups;
    }

    @Override
    public List<String> getStreamUniqueIds() {
        return streamUniqueIds;
    }

    @Override
    public void setStreamUniqueIds(List<String> streamUniqueIds) {
        this.streamUniqueIds = streamUniqueIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionSDPImpl that = (SessionSDPImpl) o;
        return Objects.equals(origin, that.origin) &&
                Objects.equals(sessionGroups, that.sessionGroups) &&
                Objects.equals(streamUniqueIds, that.streamUniqueIds);
    }

    @Override
    public int hashCode() {
        // Equal sessions always have equal origins, so hashing the origin alone agrees with
        // equals, and a null origin hashes without error; changing the origin changes the hash, so
        // it should not change while the object is in a hash-based collection.
        return Objects.hash(origin);
    }

    @Override
    public String toString() {
        return "SessionSDP{" +
                "origin=" + origin +
                ", sessionGroups=" + sessionGroups +
                ", streamUniqueIds=" + streamUniqueIds +
                '}';
    }
}
