package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * An "a=ssrc-group:" line: semantic and ssrc ids.
 */
public interface MediaSourceGroupSDP {
    String getSemantic();

    void setSemantic(String semantic);

    List<Long> getSourceIds();

    void setSourceIds(List<Long> sourceIds);
}
