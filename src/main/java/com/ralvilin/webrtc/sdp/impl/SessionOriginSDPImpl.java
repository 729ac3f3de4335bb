/*
 * Holds the mutable session id and version that make up the o= line; the version is a nullable
 * Long, so an unset version is null rather than zero. equals compares both fields, while the hash
 * uses only the id.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.SessionOriginSDP;

import java.util.Objects;

public class SessionOriginSDPImpl implements SessionOriginSDP {

    private String sessionId;
    private Long sessionVersion;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Long getSessionVersion() {
        return sessionVersion;
    }

    @Override
    public void setSessionVersion(Long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionOriginSDPImpl that = (SessionOriginSDPImpl) o;
        return Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(sessionVersion, that.sessionVersion);
    }

    @Override
    public int hashCode() {
        // Equal origins always share an id, so hashing the id alone agrees with equals;
        // Objects.hash also accepts a null id, and changing the version leaves the hash unchanged.
        return Objects.hash(sessionId);
    }

    @Override
    public String toString() {
        return "SessionOriginSDP{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionVersion=" + sessionVersion +
                '}';
    }
}
