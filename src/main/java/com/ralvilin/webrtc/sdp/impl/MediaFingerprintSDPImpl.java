/*
 * Mutable MediaFingerprintSDP whose equality is by value: two instances with the same algorithm
 * and value are equal and hash alike, nulls included.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaFingerprintSDP;

import java.util.Objects;

public class MediaFingerprintSDPImpl implements MediaFingerprintSDP {

    private String algorithm;
    private String value;

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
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
        // getClass rather than instanceof means a subclass instance never equals a plain one,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        MediaFingerprintSDPImpl that = (MediaFingerprintSDPImpl) o;
        return Objects.equals(algorithm, that.algorithm) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Changing a field after the object is
        // stored in a hash set or map leaves it in the wrong bucket.
        return Objects.hash(algorithm, value);
    }

    @Override
    public String toString() {
        // The label leaves out the Impl suffix, and null fields print as the text null inside
        // quotes.
        return "MediaFingerprintSDP{" +
                "algorithm='" + algorithm + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
