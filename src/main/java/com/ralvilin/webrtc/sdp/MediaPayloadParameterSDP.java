package com.ralvilin.webrtc.sdp;

/**
 * One parameter of an "a=fmtp:" line; the key is null for a bare value.
 */
public interface MediaPayloadParameterSDP {
    String getKey();

    void setKey(String key);

    String getValue();

    void setValue(String value);
}
