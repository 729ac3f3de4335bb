package com.ralvilin.webrtc.sdp;

/**
 * Writes the SDP model back to text.
 */
public interface SDPSerializer {
    String serializeSessionDescription(SDP sdp);
}
