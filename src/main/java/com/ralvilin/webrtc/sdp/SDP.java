package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * A parsed session description: the session part and its media sections.
 */
public interface SDP {
    SessionSDP getSession();

    void setSession(SessionSDP session);

    List<MediaSDP> getMedias();

    MediaSDP getMediaByType(String media);

    void setMedias(List<MediaSDP> medias);
}
