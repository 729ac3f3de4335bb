/*
 * Mutable MediaSourceParameterSDP with value equality over the key and the list of values. Either
 * may be null.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSourceParameterSDP;

import java.util.List;
import java.util.Objects;

public class MediaSourceParameterSDPImpl implements MediaSourceParameterSDP {

    private String key;
    private List<String> values;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public List<String> getValues() {
        return values;
    }

    @Override
    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaSourceParameterSDPImpl that = (MediaSourceParameterSDPImpl) o;
        // Values are compared as lists, element by element and in order. A null list equals only
        // another null list.
        return Objects.equals(key, that.key) &&
                Objects.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        // The list's own hash goes into the result, so editing the values list after the object is
        // stored in a hash set changes its bucket.
        return Objects.hash(key, values);
    }

    @Override
    public String toString() {
        return "MediaSourceParameterSDP{" +
                "key='" + key + '\'' +
                ", values=" + values +
                '}';
    }
}
