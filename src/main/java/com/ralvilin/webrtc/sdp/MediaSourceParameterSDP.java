package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * One "a=ssrc:" attribute of a source: key and values.
 */
public interface MediaSourceParameterSDP {
    String getKey();

    void setKey(String key);

    List<String> getValues();

    void setValues(List<String> values);
}
