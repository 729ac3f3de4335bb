/*
 * Parses CRLF-separated SDP text in one forward pass into model objects that an SDPFactory
 * supplies. A ParseContext holds the line array and a cursor. The top-level loop advances the
 * cursor and hands control to the session parser on a "v=" line and to the media parser on an "m="
 * line. Each of those consumes the following lines until the next line starting with "m=" or the
 * end, leaving that "m=" line unread for the outer loop. The attribute parsers read the line under
 * the cursor, split it, and strip the attribute prefix by a fixed character count.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaCandidateSDP;
import com.ralvilin.webrtc.sdp.MediaFingerprintSDP;
import com.ralvilin.webrtc.sdp.MediaHeaderExtensionSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadFeedbackSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadParameterSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadSDP;
import com.ralvilin.webrtc.sdp.MediaSCTPSDP;
import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.MediaSourceGroupSDP;
import com.ralvilin.webrtc.sdp.MediaSourceParameterSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;
import com.ralvilin.webrtc.sdp.SDP;
import com.ralvilin.webrtc.sdp.SDPFactory;
import com.ralvilin.webrtc.sdp.SDPParser;
import com.ralvilin.webrtc.sdp.SessionGroupSDP;
import com.ralvilin.webrtc.sdp.SessionOriginSDP;
import com.ralvilin.webrtc.sdp.SessionSDP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no per-call state, because each parse builds its own ParseContext, so the one SINGLETON
 * instance serves every caller.
 */
public class SDPParserImpl implements SDPParser, SDPFormat {

    /**
     * Matches one or more spaces, so repeated spaces between tokens produce no empty tokens.
     */
    public final static String REGEX_SPLIT_BY_SPACE = " +";
    /**
     * Also splits on semicolons, which fmtp and rtcp-fb parameters use: "a=fmtp:111
     * minptime=10;useinbandfec=1" gives "a=fmtp:111", "minptime=10" and "useinbandfec=1".
     */
    public final static String REGEX_SPLIT_BY_SPACE_AND_ = "[ ;]+";

    public final static SDPParser SINGLETON = new SDPParserImpl();

    private SDPParserImpl() {
    }

    @Override
    public SDP parseSessionDescription(SDPFactory factory, String sessionDescription) {
        // Only "\r\n" separates lines, so text using bare "\n" becomes a single line; if it begins
        // with "v=", the result is an empty session and no media.
        String [] lines = sessionDescription.split("\r\n");
        ParseContext context = new ParseContext(factory, lines);
        SDP sdp = context.factory.provideSDP();
        List<MediaSDP> mediaList;
        // Lines before "v=" are skipped. After that, the session and media parsers stop just
        // before each "m=" line, so this loop sees every media section start.
        while (context.hasNextLine()) {
            String line = context.nextLine();
            if (line.startsWith("v=")) {
                sdp.setSession(parseSession(context));
            } else if (line.startsWith("m=")) {
                mediaList = sdp.getMedias();
                if (mediaList == null) {
                    mediaList = new ArrayList<>(3);
                    sdp.setMedias(mediaList);
                }
                // parseMedia consumes the whole section and leaves the cursor on its last line.
                mediaList.add(parseMedia(context));
            }
        }
        return sdp;
    }

    protected SessionSDP parseSession(ParseContext context) {
        SessionSDP session = context.factory.provideSession();
        // Peeks without advancing, so the first "m=" line stays unread for
        // parseSessionDescription; session-level lines after it are read as media lines.
        while (context.hasNextLineExclude("m=")) {
            String line = context.nextLine();
            if (line.startsWith("o=")) {
                session.setOrigin(parseSessionOrigin(context));
            } else if (line.startsWith("a=group:")) {
                SessionGroupSDP sessionGroup = parseSessionGroup(context);
                List<SessionGroupSDP> sessionGroups = session.getSessionGroups();
                if (sessionGroups == null) {
                    sessionGroups = new ArrayList<>(2);
                    session.setSessionGroups(sessionGroups);
                }
                sessionGroups.add(sessionGroup);
            } else if (line.startsWith("a=msid-semantic:")) {
                session.setStreamUniqueIds(parseSessionStreamUniqueIdentifiers(context));
            }
        }

        return session;
    }

    protected SessionOriginSDP parseSessionOrigin(ParseContext context) {
        SessionOriginSDP sessionOrigin = context.factory.provideSessionOrigin();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        sessionOrigin.setSessionId(s[1]);
        sessionOrigin.setSessionVersion(Long.parseLong(s[2]));
        return sessionOrigin;
    }

    protected SessionGroupSDP parseSessionGroup(ParseContext context) {
        SessionGroupSDP sessionGroup = context.factory.provideSessionGroup();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        // предпологается, что семантика не содержит пробелов
        sessionGroup.setSemantic(s[0].substring(8));
        // Copying into an ArrayList gives a list that can grow, unlike the fixed-size view from
        // Arrays.asList.
        List<String> identifiers = new ArrayList<>(Arrays.asList(s).subList(1, s.length));
        sessionGroup.setGroupsIds(identifiers);
        return sessionGroup;
    }

    protected List<String> parseSessionStreamUniqueIdentifiers(ParseContext context) {
        String line = context.currentLine();
        String [] identifiers = line.split(REGEX_SPLIT_BY_SPACE);
        // Returns every token after the prefix token: "a=msid-semantic: WMS s1" gives ["WMS",
        // "s1"], while "a=msid-semantic:WMS s1" gives only ["s1"].
        return new ArrayList<>(Arrays.asList(identifiers).subList(1, identifiers.length));
    }

    protected MediaSDP parseMedia(ParseContext context) {
        MediaSDP media = context.factory.provideMedia();
        String line = context.currentLine();
        // "m=audio 9 UDP/TLS/RTP/SAVPF 111 103" gives type "audio", port 9 and the protocol
        // string; the payload numbers after s[2] are ignored here, and payloads come from later
        // rtpmap lines.
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        media.setMediaType(s[0].substring(2));
        media.setPort(Long.parseLong(s[1]));
        media.setTransportProtocols(s[2]);

        // Lines matching no branch, such as "a=rtcp-rsize", are skipped silently.
        while (context.hasNextLineExclude("m=")) {
            line = context.nextLine();
            if (line.startsWith("c=")) {
                media.setConnectionLine(line.substring(2));
            } else if (line.startsWith("a=rtcp:")) {
                media.setRtcpLine(line.substring(7));
            } else if (line.startsWith("a=rtpmap:")) {
                List<MediaPayloadSDP> payloads = media.getPayloads();
                if (payloads == null) {
                    payloads = new ArrayList<>();
                    media.setPayloads(payloads);
                }
                payloads.add(parsePayload(context));
            } else if (line.startsWith("a=candidate:")) {
                List<MediaCandidateSDP> candidates = media.getCandidates();
                if (candidates == null) {
                    candidates = new ArrayList<>();
                    media.setCandidates(candidates);
                }
                candidates.add(parseCandidate(context));
            } else if (line.startsWith("a=fingerprint:")) {
                List<MediaFingerprintSDP> fingerprints = media.getFingerprints();
                if (fingerprints == null) {
                    fingerprints = new ArrayList<>();
                    media.setFingerprints(fingerprints);
                }
                fingerprints.add(parseFingerprint(context));
            } else if (line.startsWith("a=ssrc-group:")) {
                List<MediaSourceGroupSDP> sourceGroups = media.getSourceGroups();
                if (sourceGroups == null) {
                    sourceGroups = new ArrayList<>();
                    media.setSourceGroups(sourceGroups);
                }
                sourceGroups.add(parseSourceGroup(context));
            } else if (line.startsWith("a=ssrc:")) {
                // Source lines are merged by ssrc inside parseMediaSource, so no list is added
                // here.
                parseMediaSource(context, media);
            } else if (line.startsWith("a=fmtp:")) {
                // fmtp and rtcp-fb attach to a payload already in this section, so they only take
                // effect after the matching rtpmap line.
                parseMediaPayloadFormat(context, media);
            } else if (line.startsWith("a=rtcp-fb:")) {
                parseMediaPayloadFeedback(context, media);
            } else if (line.startsWith("a=extmap:")) {
                List<MediaHeaderExtensionSDP> headerExtensions = media.getHeaderExtensions();
                if (headerExtensions == null) {
                    headerExtensions = new ArrayList<>();
                    media.setHeaderExtensions(headerExtensions);
                }
                headerExtensions.add(parseHeaderExtensions(context));
            } else if (line.startsWith("a=mid:")) {
                media.setBundleIdentifier(line.substring(6));
            } else if (line.startsWith("a=sctpmap:")) {
                List<MediaSCTPSDP> sctpList = media.getSctp();
                if (sctpList == null) {
                    sctpList = new ArrayList<>();
                    media.setSctp(sctpList);
                }
                sctpList.add(parseSctp(context));
            } else if (line.startsWith("a=setup:")) {
                media.setSetup(line.substring(8));
            } else if (line.startsWith("a=ice-pwd:")) {
                media.setIcePwd(line.substring(10));
            } else if (line.startsWith("a=ice-ufrag:")) {
                media.setIceUfrag(line.substring(12));
            } else if (line.startsWith("b=AS:")) {
                // "b=AS:256" gives bandwidth 256.
                media.setBandwidth(Long.parseLong(line.substring(5)));
            } else if (line.startsWith("a=rtcp-mux")) {
                media.setRtcpMux(true);
            } else if (line.startsWith("a=sendrecv")) {
                media.setSenders("sendrecv");
            } else if (line.startsWith("a=sendonly")) {
                media.setSenders("sendonly");
            } else if (line.startsWith("a=recvonly")) {
                media.setSenders("recvonly");
            } else if (line.startsWith("a=inactive")) {
                media.setSenders("inactive");
            }
        }
        return media;
    }

    protected MediaFingerprintSDP parseFingerprint(ParseContext context) {
        MediaFingerprintSDP fingerprint = context.factory.provideMediaFingerprint();
        String line = context.currentLine();
        String [] items = line.split(REGEX_SPLIT_BY_SPACE);
        // Dropping the 14 characters of "a=fingerprint:" turns "a=fingerprint:sha-256 AB:CD" into
        // algorithm "sha-256" and value "AB:CD".
        fingerprint.setAlgorithm(items[0].substring(14));
        fingerprint.setValue(items[1]);
        return fingerprint;
    }

    protected MediaCandidateSDP parseCandidate(ParseContext context) {
        return parseCandidate(context.factory, context.currentLine());
    }

    @Override
    public MediaCandidateSDP parseCandidate(SDPFactory factory, String candidate) {
        MediaCandidateSDP mediaCandidate = factory.provideMediaCandidate();
        String [] s = candidate.split(REGEX_SPLIT_BY_SPACE);
        mediaCandidate.setFoundation(s[0].substring(12));
        mediaCandidate.setComponent(Long.parseLong(s[1]));
        mediaCandidate.setProtocolName(s[2]);
        mediaCandidate.setPriority(Long.parseLong(s[3]));
        mediaCandidate.setIp(s[4]);
        mediaCandidate.setPort(Long.parseLong(s[5]));
        mediaCandidate.setType(s[7]);
        // Generation defaults to 0 and is overwritten only if a "generation" pair follows.
        mediaCandidate.setGeneration(0L);

        // optional attributes follow the type as name/value pairs
        for (int i = 8; i < s.length; i+=2) {
            if(s[i].equals("raddr")) {
                mediaCandidate.setRelAddr(s[i+1]);
            } else if(s[i].equals("rport")) {
                mediaCandidate.setRelPort(s[i+1]);
            } else if(s[i].equals("generation")) {
                mediaCandidate.setGeneration(Long.parseLong(s[i+1]));
            }
        }

        return mediaCandidate;
    }

    protected MediaSCTPSDP parseSctp(ParseContext context) {
        MediaSCTPSDP sctp = context.factory.provideMediaSCTP();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        // предпологается, что протокол не содержит пробелов
        sctp.setNumber(Long.parseLong(s[0].substring(10)));
        sctp.setProtocolName(s[1]);
        sctp.setStreams(s[2]);
        return sctp;
    }

    protected MediaHeaderExtensionSDP parseHeaderExtensions(ParseContext context) {
        MediaHeaderExtensionSDP headerExtension = context.factory.provideMediaHeaderExtension();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        // After "a=extmap:" is dropped, "3/recvonly" gives id 3 and direction "recvonly"; a bare
        // "3" gives id 3 with direction "sendrecv". The second token becomes the URI.
        String lineId = s[0].substring(9);
        int i = lineId.indexOf('/');
        if (i == -1) {
            headerExtension.setId(Long.parseLong(lineId));
            headerExtension.setDirection("sendrecv");
        } else {
            headerExtension.setId(Long.parseLong(lineId.substring(0, i)));
            headerExtension.setDirection(lineId.substring(i + 1));
        }
        headerExtension.setUri(s[1]);
        return headerExtension;
    }

    protected MediaPayloadSDP parsePayload(ParseContext context) {
        MediaPayloadSDP mediaPayload = context.factory.provideMediaPayload();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        // "a=rtpmap:111 opus/48000/2" gives type 111, name "opus", clock rate 48000 and channels
        // 2; "a=rtpmap:96 VP8/90000" leaves channels unset.
        mediaPayload.setType(Long.parseLong(s[0].substring(9)));

        String [] props = s[1].split("/");
        mediaPayload.setName(props[0]);
        mediaPayload.setClockRate(Long.parseLong(props[1]));
        if (props.length > 2) {
            mediaPayload.setChannels(Long.parseLong(props[2]));
        }
        return mediaPayload;
    }

    private void parseMediaPayloadFormat(ParseContext context, MediaSDP media) {
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE_AND_);
        long id = Long.parseLong(s[0].substring(7));
        // getPayload looks up a payload from this section's earlier rtpmap lines by id; an fmtp
        // line with no such payload is dropped.
        MediaPayloadSDP mediaPayload = media.getPayload(id);
        if (mediaPayload == null) {
            // если не найден нужный фыррмат то уходим
            return ;
        }
        List<MediaPayloadParameterSDP> format = mediaPayload.getParameters();
        if (format == null) {
            format = new ArrayList<>();
            mediaPayload.setParameters(format);
        }
        // Each token after the id becomes one parameter, and repeated fmtp lines for the same
        // payload add to the same list. "apt=96" gives key "apt" and value "96"; a token without
        // '=' is stored as a value with no key.
        for (int i = 1; i < s.length; ++i) {
            MediaPayloadParameterSDP parameter = context.factory.provideMediaPayloadParameter();
            format.add(parameter);
            String [] kv = s[i].split("=");
            if (kv.length == 2) {
                parameter.setKey(kv[0]);
                parameter.setValue(kv[1]);
            } else {
                parameter.setValue(kv[0]);
            }
        }
    }

    private void parseMediaPayloadFeedback(ParseContext context, MediaSDP media) {
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE_AND_);
        // Dropping the 10 characters of "a=rtcp-fb:" leaves the payload id. "a=rtcp-fb:96 nack
        // pli" gives type "nack" and subtype "pli", and each matching line adds one feedback item.
        long id = Long.parseLong(s[0].substring(10));
        MediaPayloadSDP mediaPayload = media.getPayload(id);
        if (mediaPayload == null) {
            // если не найден нужный фыррмат то уходим
            return ;
        }
        List<MediaPayloadFeedbackSDP> feedback = mediaPayload.getFeedback();
        if (feedback == null) {
            feedback = new ArrayList<>();
            mediaPayload.setFeedback(feedback);
        }
        MediaPayloadFeedbackSDP feedbackItem = context.factory.provideMediaPayloadFeedback();
        feedback.add(feedbackItem);
        feedbackItem.setType(s[1]);
        if (s.length > 2) {
            // For trr-int the third token is an interval rather than a subtype: "a=rtcp-fb:96
            // trr-int 100" stores value "100".
            if ("trr-int".equals(feedbackItem.getType())) {
                feedbackItem.setValue(s[2]);
            } else {
                feedbackItem.setSubType(s[2]);
            }
            if (s.length > 3) {
                List<String> parameters = new ArrayList<>();
                feedbackItem.setParameters(parameters);
                // Tokens after the third become free parameters in their original order.
                for (int i = 3; i < s.length; i++) {
                    parameters.add(s[i]);
                }
            }
        }
    }

    protected MediaSourceGroupSDP parseSourceGroup(ParseContext context) {
        MediaSourceGroupSDP sourceGroup = context.factory.provideMediaSourceGroup();
        String line = context.currentLine();
        String [] s = line.split(REGEX_SPLIT_BY_SPACE);
        // предпологается, что семантика не содержит пробелов
        sourceGroup.setSemantic(s[0].substring(13));
        List<Long> ids = new ArrayList<>();
        sourceGroup.setSourceIds(ids);
        for (int i = 1; i < s.length; ++i) {
            ids.add(Long.parseLong(s[i]));
        }
        return sourceGroup;
    }

    protected void parseMediaSource(ParseContext context, MediaSDP media) {
        // Splitting on spaces and colons turns "a=ssrc:1111 cname:abc" into ["1111", "cname",
        // "abc"]. A value that contains a colon is split too, so "msid:st tr" gives values ["st",
        // "tr"].
        String [] s = context.currentLine().substring(7).split("[ :]+");
        MediaSourceParameterSDP parameter;
        Long id = Long.parseLong(s[0]);
        List<MediaSourceSDP> sources = media.getSources();
        MediaSourceSDP source = null;
        // reuse an already known source with the same ssrc
        if (sources != null) {
            for (MediaSourceSDP src: sources) {
                if (src.getSsrc().equals(id)) {
                    source = src;
                    break;
                }
            }
        } else {
            sources = new ArrayList<>();
            media.setSources(sources);
        }
        if (source == null) {
            source = context.factory.provideMediaSource();
            sources.add(source);
            source.setParameters(new ArrayList<MediaSourceParameterSDP>());
            source.setSsrc(id);
        }

        List<MediaSourceParameterSDP> parameters = source.getParameters();
        // The factory creates the parameter from its name token, such as "cname".
        parameter = context.factory.provideMediaSourceParameter(s[1]);
        parameters.add(parameter);
        // The values are a fixed-size list view over the token array, so they cannot be added to
        // later.
        parameter.setValues(Arrays.asList(s).subList(2, s.length));
    }

    /**
     * Shared cursor over the split lines. Parsers read the line under the cursor with currentLine
     * and look ahead with the hasNext methods without moving it.
     */
    private static class ParseContext {

        private final SDPFactory factory;

        private final String[] lines;

        private int currentPosition;

        private ParseContext(SDPFactory factory, String[] lines) {
            this.factory = factory;
            this.lines = lines;
            // Starting at -1 makes the first nextLine return lines[0]; calling currentLine before
            // any nextLine would index -1 and throw.
            this.currentPosition = -1;
        }

        boolean hasNextLine() {
            return currentPosition + 1 < lines.length;
        }

        boolean hasNextLine(String prefix) {

            return hasNextLine() && lines[currentPosition + 1].startsWith(prefix);
        }

        /**
         * Returns false both at the end of input and before a line with the prefix, which is how
         * the section loops stop before the next "m=".
         */
        boolean hasNextLineExclude(String prefix) {

            return hasNextLine() && !lines[currentPosition + 1].startsWith(prefix);
        }

        public String currentLine() {

            return lines[currentPosition];
        }

        public String nextLine() {

            // Pre-increments the cursor, so it leaves currentLine pointing at the line it returns;
            // the sub-parsers rely on this.
            return lines[++currentPosition];
        }
    }
}
