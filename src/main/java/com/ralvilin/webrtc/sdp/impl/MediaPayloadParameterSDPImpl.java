/*
 * Mutable MediaPayloadParameterSDP with value equality over key and value. A bare value has a null
 * key.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaPayloadParameterSDP;

import java.util.Objects;

public class MediaPayloadParameterSDPImpl implements MediaPayloadParameterSDP {

    private String key;
    private String value;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaPayloadParameterSDPImpl that = (MediaPayloadParameterSDPImpl) o;
        // Two bare values with the same value are equal, because Objects.equals counts the two
        // null keys as equal.
        return Objects.equals(key, that.key) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // With key and value both null, Objects.hash runs 1, 31, 961 and returns 961.
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "MediaPayloadParameterSDP{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
