package com.ralvilin.webrtc.sdp;

/**
 * Reads SDP text into the model built by an SDPFactory.
 */
public interface SDPParser {
    SDP parseSessionDescription(SDPFactory factory, String sessionDescription);

    MediaCandidateSDP parseCandidate(SDPFactory factory, String candidate);
}
