/*
 * Parses a full offer with audio and video media through SDPParserImpl, writes it back with
 * SDPSerializerImpl, and compares both the text and the parsed models. The expected text is the
 * offer with the serializer's changes applied. A model parsed from that text must equal the first
 * model, so parse and serialize agree in both directions. The second test edits bandwidths and
 * adds a video source on the parsed model, then checks exactly where the serializer writes them.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;
import com.ralvilin.webrtc.sdp.SDP;
import com.ralvilin.webrtc.sdp.SDPFactory;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The remote offer as WebRtcMediaManager.updateRemoteDescription handles it: parsed through
 * SDPFactoryImpl, changed in place, serialized back.
 */
public class SDPRoundTripTest {

    /**
     * The factory the parser builds model objects with, also used here to make a new media source.
     */
    private static final SDPFactory F = SDPFactoryImpl.SINGLETON;

    /**
     * Kept as its own constant so the second test can insert an audio b= line right after the
     * audio m= and c= lines.
     */
    private static final String AUDIO_HEAD = "m=audio 9 UDP/TLS/RTP/SAVPF 111 103 0\r\nc=IN IP4 0.0.0.0\r\n";

    /**
     * Every line ends in CRLF. The expected strings are derived from this text with replace, so
     * any edit here changes them too.
     */
    private static final String OFFER = ""
            + "v=0\r\n"
            + "o=- 4611731400430051336 2 IN IP4 127.0.0.1\r\n"
            + "s=-\r\n"
            + "t=0 0\r\n"
            + "a=group:BUNDLE audio video\r\n"
            + "a=msid-semantic: WMS AM_42_1700000000000\r\n"
            + AUDIO_HEAD
            + "a=rtcp:9 IN IP4 0.0.0.0\r\n"
            + "a=ice-ufrag:kZ1w\r\n"
            + "a=ice-pwd:Yq7cS0oW1VvlOaPnb2q+Ub7c\r\n"
            + "a=ice-options:trickle\r\n"
            + "a=candidate:842163049 1 udp 1677729535 192.0.2.10 40000 typ srflx raddr 10.0.0.5 rport 40000 generation 0\r\n"
            + "a=fingerprint:sha-256 6B:8B:F0:65:5F:78:E2:51:3B:AC:6F:F3:3F:46:1B:35:DC:B8:5F:64:1A:24:C2:43:F0:A1:58:D0:A1:2C:19:08\r\n"
            + "a=setup:actpass\r\n"
            + "a=mid:audio\r\n"
            + "a=extmap:1 urn:ietf:params:rtp-hdrext:ssrc-audio-level\r\n"
            + "a=extmap:2/recvonly http://www.webrtc.org/experiments/rtp-hdrext/abs-send-time\r\n"
            + "a=sendrecv\r\n"
            + "a=rtcp-mux\r\n"
            + "a=rtpmap:111 opus/48000/2\r\n"
            + "a=rtcp-fb:111 transport-cc\r\n"
            + "a=fmtp:111 minptime=10;useinbandfec=1\r\n"
            + "a=rtpmap:103 ISAC/16000\r\n"
            + "a=rtpmap:0 PCMU/8000\r\n"
            + "a=ssrc:1111 cname:AM_42_1700000000000\r\n"
            + "a=ssrc:1111 msid:AM_42_1700000000000 AA_42_1700000000000\r\n"
            + "a=ssrc:1111 mslabel:AM_42_1700000000000\r\n"
            + "a=ssrc:1111 label:AA_42_1700000000000\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96 97\r\n"
            + "c=IN IP4 0.0.0.0\r\n"
            + "b=AS:300\r\n"
            + "a=rtcp:9 IN IP4 0.0.0.0\r\n"
            + "a=ice-ufrag:kZ1w\r\n"
            + "a=ice-pwd:Yq7cS0oW1VvlOaPnb2q+Ub7c\r\n"
            + "a=fingerprint:sha-256 6B:8B:F0:65:5F:78:E2:51:3B:AC:6F:F3:3F:46:1B:35:DC:B8:5F:64:1A:24:C2:43:F0:A1:58:D0:A1:2C:19:08\r\n"
            + "a=setup:actpass\r\n"
            + "a=mid:video\r\n"
            + "a=extmap:3 urn:3gpp:video-orientation\r\n"
            + "a=sendrecv\r\n"
            + "a=rtcp-mux\r\n"
            + "a=rtpmap:96 VP8/90000\r\n"
            + "a=rtcp-fb:96 goog-remb\r\n"
            + "a=rtcp-fb:96 ccm fir\r\n"
            + "a=rtcp-fb:96 nack\r\n"
            + "a=rtcp-fb:96 nack pli\r\n"
            + "a=rtpmap:97 rtx/90000\r\n"
            + "a=fmtp:97 apt=96\r\n"
            + "a=ssrc-group:FID 2222 3333\r\n"
            + "a=ssrc:2222 cname:AM_42_1700000000000\r\n"
            + "a=ssrc:2222 mslabel:AM_42_1700000000000\r\n"
            + "a=ssrc:3333 cname:AM_42_1700000000000\r\n";

    // what the serializer writes: the origin address is always 0.0.0.0, lines it has no field for
    // are left out
    private static final String NORMALISED = OFFER
            .replace("IN IP4 127.0.0.1", "IN IP4 0.0.0.0")
            .replace("a=ice-options:trickle\r\n", "");

    private static SDP parse(String text) {
        return SDPParserImpl.SINGLETON.parseSessionDescription(F, text);
    }

    private static String serialize(SDP sdp) {
        return SDPSerializerImpl.SINGLETON.serializeSessionDescription(sdp);
    }

    @Test
    public void offerSurvivesParseAndSerialize() {
        SDP sdp = parse(OFFER);
        // Exact string equality: any reordered, dropped or extra line fails.
        assertEquals(NORMALISED, serialize(sdp));
        // Models parsed from the original and from the normalised text are equal, so the two
        // dropped differences map to no field of the model.
        assertEquals(sdp, parse(NORMALISED));

        MediaSDP video = sdp.getMediaByType("video");
        // The video media's b=AS:300 line is read as the Long 300.
        assertEquals(Long.valueOf(300), video.getBandwidth());
        // The FID group keeps its ssrcs in the order written, 2222 then 3333.
        assertEquals(Arrays.asList(2222L, 3333L), video.getSourceGroups().get(0).getSourceIds());
        // The raddr of the audio candidate line is read as its related address.
        assertEquals("10.0.0.5", sdp.getMediaByType("audio").getCandidates().get(0).getRelAddr());
        // The BUNDLE group's ids keep the order written.
        assertEquals(Arrays.asList("audio", "video"), sdp.getSession().getSessionGroups().get(0).getGroupIds());
    }

    @Test
    public void bitrateAndParticipantSourceAsTheConferenceSetsThem() {
        SDP sdp = parse(OFFER);
        // WebRtcMediaManager.changeBitrate
        sdp.getMediaByType("audio").setBandwidth(64L);
        sdp.getMediaByType("video").setBandwidth(512L);
        // WebRtcMediaManager.updateTrack: a new connected participant's video ssrc, with the
        // parameters WebRtcUtil.createSourceParameters builds
        MediaSourceSDP source = F.provideMediaSource();
        // The new source's ssrc, 4444, is not used by any source already in the offer.
        source.setSsrc(4444L);
        source.setParameters(Arrays.asList(
                F.provideMediaSourceParameter("cname", "AM_7_1"),
                F.provideMediaSourceParameter("msid", "AM_7_1", "AV_7_1"),
                F.provideMediaSourceParameter("mslabel", "AM_7_1"),
                F.provideMediaSourceParameter("label", "AV_7_1")));
        // Appended after the existing video sources; video is the last media, so its lines end the
        // whole text.
        sdp.getMediaByType("video").getSources().add(source);

        String text = serialize(sdp);

        // Each parameter of the new source is written as its own a=ssrc:4444 line, in list order,
        // after the 3333 line.
        assertEquals(NORMALISED
                .replace(AUDIO_HEAD, AUDIO_HEAD + "b=AS:64\r\n")
                .replace("b=AS:300", "b=AS:512")
                + "a=ssrc:4444 cname:AM_7_1\r\n"
                + "a=ssrc:4444 msid:AM_7_1 AV_7_1\r\n"
                + "a=ssrc:4444 mslabel:AM_7_1\r\n"
                + "a=ssrc:4444 label:AV_7_1\r\n", text);
        // The edited model also comes back equal after parsing its own serialized text.
        assertEquals(sdp, parse(text));
    }
}
