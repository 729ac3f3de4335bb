package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * One ssrc of a media section with its "a=ssrc:" parameters.
 */
public interface MediaSourceSDP {
    Long getSsrc();

    void setSsrc(Long ssrc);

    List<MediaSourceParameterSDP> getParameters();

    void setParameters(List<MediaSourceParameterSDP> parameters);

    void setParameters(MediaSourceParameterSDP... parameters);
}
