/*
 * Holds a mutable session-level group, made of a semantic token and a list of member ids, which
 * the serializer writes as one a=group line. The setters store the given list reference directly.
 * equals compares both fields, while the hash uses only the semantic.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.SessionGroupSDP;

import java.util.List;
import java.util.Objects;

public class SessionGroupSDPImpl implements SessionGroupSDP {

    private String semantic;
    private List<String> groupIds;

    @Override
    public String getSemantic() {
        return semantic;
    }

    @Override
    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    @Override
    public List<String> getGroupIds() {
        return groupIds;
    }

    @Override
    public void setGroupsIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionGroupSDPImpl that = (SessionGroupSDPImpl) o;
        return Objects.equals(semantic, that.semantic) &&
                Objects.equals(groupIds, that.groupIds);
    }

    @Override
    public int hashCode() {
        // Hashing only the semantic agrees with equals, since equal groups always share a
        // semantic; groups that differ only in their ids land on the same hash.
        return Objects.hash(semantic);
    }

    @Override
    public String toString() {
        return "SessionGroupSDP{" +
                "semantic='" + semantic + '\'' +
                ", groupIds=" + groupIds +
                '}';
    }
}
