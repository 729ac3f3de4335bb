package com.ralvilin.webrtc.sdp;

/**
 * The "o=" line of a session.
 */
public interface SessionOriginSDP {
    String getSessionId();

    void setSessionId(String sessionId);

    Long getSessionVersion();

    void setSessionVersion(Long sessionVersion);
}
