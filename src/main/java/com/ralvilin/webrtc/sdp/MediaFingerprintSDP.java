package com.ralvilin.webrtc.sdp;

/**
 * An "a=fingerprint:" line: hash algorithm and value.
 */
public interface MediaFingerprintSDP {
    String getAlgorithm();

    void setAlgorithm(String algorithm);

    String getValue();

    void setValue(String value);
}
