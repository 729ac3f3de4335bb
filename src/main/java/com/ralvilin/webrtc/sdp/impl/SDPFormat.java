/*
 * Collects the line separator and the line prefixes for session-level and media-level lines of a
 * session description, as shared string constants.
 */
package com.ralvilin.webrtc.sdp.impl;

public interface SDPFormat
{
    /**
     * SDP lines end with a carriage return followed by a line feed.
     */
    String SEP = "\r\n";

    // session
    String PREFIX_SESSION = "v=";
    String PREFIX_B_AS = "b=AS:";

    // session media line prefixes
    String PREFIX_A_MID = "a=mid:";
    /**
     * There is no trailing colon because rtcp-mux carries no value. Because of its colon, the
     * prefix a=rtcp: matches neither a=rtcp-mux nor a=rtcp-fb: under startsWith.
     */
    String PREFIX_A_RTCP_MUX = "a=rtcp-mux";
    String PREFIX_A_GROUP = "a=group:";
    String PREFIX_A_MSID_SEMANTIC = "a=msid-semantic:";
    String PREFIX_A_SETUP = "a=setup:";

    // media
    String PREFIX_MEDIA = "m=";

    // media line prefixes
    String PREFIX_A_RTCP = "a=rtcp:";
    String PREFIX_A_EXTMAP = "a=extmap:";
    String PREFIX_A_RTPMAP = "a=rtpmap:";
    String PREFIX_A_RTCP_FB = "a=rtcp-fb:";
    String PREFIX_A_FMTP = "a=fmtp:";
    String PREFIX_A_SSRC_GROUP = "a=ssrc-group:";
    String PREFIX_A_SSRC = "a=ssrc:";
    String PREFIX_A_ICE_UFRAG = "a=ice-ufrag:";
    String PREFIX_A_ICE_PWD = "a=ice-pwd:";
    String PREFIX_A_CANDIDATE = "a=candidate:";
    String PREFIX_A_FINGERPRINT = "a=fingerprint:";
    String PREFIX_A_SCTPMAP = "a=sctpmap:";

}
