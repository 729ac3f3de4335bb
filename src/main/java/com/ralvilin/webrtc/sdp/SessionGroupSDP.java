package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * An "a=group:" line, e.g. BUNDLE with its media ids.
 */
public interface SessionGroupSDP {
    String getSemantic();

    void setSemantic(String semantic);

    List<String> getGroupIds();

    void setGroupsIds(List<String> groupIds);
}
