package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * Session-level part of an SDP: origin, groups and msid-semantic stream ids.
 */
public interface SessionSDP {
    SessionOriginSDP gerOrigin();

    void setOrigin(SessionOriginSDP origin);

    List<SessionGroupSDP> getSessionGroups();

    void setSessionGroups(List<SessionGroupSDP> sessionGroups);

    List<String> getStreamUniqueIds();

    void setStreamUniqueIds(List<String> streamUniqueIds);
}
