package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * A payload type of a media section ("a=rtpmap:") with its feedback and format parameters.
 */
public interface MediaPayloadSDP {
    Long getType();

    void setType(Long type);

    String getName();

    void setName(String name);

    Long getClockRate();

    void setClockRate(Long clockRate);

    Long getChannels();

    void setChannels(Long channels);

    List<MediaPayloadFeedbackSDP> getFeedback();

    void setFeedback(List<MediaPayloadFeedbackSDP> feedback);

    List<MediaPayloadParameterSDP> getParameters();

    void setParameters(List<MediaPayloadParameterSDP> parameters);
}
