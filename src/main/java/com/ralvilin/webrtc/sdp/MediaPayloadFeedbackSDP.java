package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * An "a=rtcp-fb:" entry of a payload: type, subtype or value, and extra parameters.
 */
public interface MediaPayloadFeedbackSDP {
    String getType();

    void setType(String type);

    String getSubType();

    void setSubType(String subType);

    String getValue();

    void setValue(String value);

    List<String> getParameters();

    void setParameters(List<String> parameters);
}
