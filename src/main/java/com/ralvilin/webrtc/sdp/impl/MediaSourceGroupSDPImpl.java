/*
 * Mutable MediaSourceGroupSDP with value equality over the semantic and the list of source ids.
 * The list is held by reference.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSourceGroupSDP;

import java.util.List;
import java.util.Objects;

public class MediaSourceGroupSDPImpl implements MediaSourceGroupSDP {

    private String semantic;
    private List<Long> sourceIds;

    @Override
    public String getSemantic() {
        return semantic;
    }

    @Override
    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    @Override
    public List<Long> getSourceIds() {
        return sourceIds;
    }

    @Override
    public void setSourceIds(List<Long> sourceIds) {
        this.sourceIds = sourceIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaSourceGroupSDPImpl that = (MediaSourceGroupSDPImpl) o;
        // List.equals compares ids in order, so the same ids in a different order make two groups
        // unequal.
        return Objects.equals(semantic, that.semantic) &&
                Objects.equals(sourceIds, that.sourceIds);
    }

    @Override
    public int hashCode() {
        // The list's hash depends on the order and values of its ids, so changing the list after
        // hashing moves the group to another bucket.
        return Objects.hash(semantic, sourceIds);
    }

    @Override
    public String toString() {
        return "MediaSourceGroupSDP{" +
                "semantic='" + semantic + '\'' +
                ", sourceIds=" + sourceIds +
                '}';
    }
}
