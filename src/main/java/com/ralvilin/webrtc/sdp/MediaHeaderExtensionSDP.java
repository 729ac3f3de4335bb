package com.ralvilin.webrtc.sdp;

/**
 * An "a=extmap:" line: id, optional direction and uri.
 */
public interface MediaHeaderExtensionSDP {
    Long getId();

    void setId(Long id);

    String getDirection();

    void setDirection(String direction);

    String getUri();

    void setUri(String uri);
}
