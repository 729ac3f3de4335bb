/*
 * Turns an SDP object tree into session description text by having serializeSessionDescription
 * fill one StringBuilder, first with the session-level lines and then with one m= section per
 * media entry. Each protected helper appends whole lines ending in CRLF and works only on the
 * builder passed in, since the class holds no fields of its own. Null lists and null session parts
 * are skipped rather than written. Within a media section, serializeMedia fixes the order of the
 * lines. The private constructor leaves SINGLETON as the instance callers use.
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
import com.ralvilin.webrtc.sdp.SDPSerializer;
import com.ralvilin.webrtc.sdp.SessionGroupSDP;
import com.ralvilin.webrtc.sdp.SessionOriginSDP;
import com.ralvilin.webrtc.sdp.SessionSDP;

import java.util.List;

public class SDPSerializerImpl implements SDPSerializer, SDPFormat {

    /**
     * Shared instance; the constructor is private, so code outside this class gets the serializer
     * through this field.
     */
    public static final SDPSerializer SINGLETON = new SDPSerializerImpl();

    private SDPSerializerImpl() {
    }

    @Override
    public String serializeSessionDescription(SDP sdp) {
        // sdp itself is dereferenced without a check and must be non-null; a null session part
        // gives output made only of media sections.
        StringBuilder builder = new StringBuilder();
        // Session lines must come before the media sections, because every line after an m= line
        // belongs to that media section.
        serializeSession(builder, sdp.getSession());
        serializeMedias(builder, sdp.getMedias());
        return builder.toString();
    }

    /**
     * v=0, s=- and t=0 0 are fixed text, so only the origin, groups and stream ids come from the
     * data; a null session writes nothing, not even v=0.
     */
    protected void serializeSession(StringBuilder builder, SessionSDP sdp) {
        if (sdp != null) {
            builder.append("v=0").append("\r\n");
            serializeSessionOrigin(builder, sdp.gerOrigin());
            builder.append("s=-").append("\r\n");
            builder.append("t=0 0").append("\r\n");
            serializeSessionGroups(builder, sdp.getSessionGroups());
            serializeStreamUniqueIds(builder, sdp.getStreamUniqueIds());
        }
    }

    protected void serializeSessionOrigin(StringBuilder builder, SessionOriginSDP sdp) {
        if (sdp != null) {
            builder.append("o=- ").append(sdp.getSessionId());
            builder.append(' ').append(sdp.getSessionVersion());
            builder.append(" IN IP4 0.0.0.0");
            builder.append("\r\n");
        }
    }

    protected void serializeSessionGroups(StringBuilder builder, List<SessionGroupSDP> sessionGroups) {
        if (sessionGroups != null) {
            for (SessionGroupSDP sessionGroup : sessionGroups) {
                serializeSessionGroup(builder, sessionGroup);
            }
        }
    }

    /**
     * For example, semantic BUNDLE with ids audio and video gives 'a=group:BUNDLE audio video';
     * only the group is null-checked, so getGroupIds must be non-null.
     */
    protected void serializeSessionGroup(StringBuilder builder, SessionGroupSDP sessionGroup) {
        if (sessionGroup != null) {
            builder.append("a=group:").append(sessionGroup.getSemantic());
            for (String groupId : sessionGroup.getGroupIds()) {
                builder.append(' ').append(groupId);
            }
            builder.append("\r\n");
        }
    }

    /**
     * Each id is preceded by a space, so a list holding WMS gives 'a=msid-semantic: WMS'; an empty
     * list still writes 'a=msid-semantic:' alone, while null writes no line.
     */
    protected void serializeStreamUniqueIds(StringBuilder builder, List<String> streamUniqueIds) {
        if (streamUniqueIds != null) {
            builder.append("a=msid-semantic:");
            for (String streamUniqueId : streamUniqueIds) {
                builder.append(' ').append(streamUniqueId);
            }
            builder.append("\r\n");
        }
    }

    protected void serializeMedias(StringBuilder builder, List<MediaSDP> medias) {
        if (medias != null) {
            for (MediaSDP media : medias) {
                serializeMedia(builder, media);
            }
        }
    }

    /**
     * The m= line lists SCTP numbers and then payload types as format tokens; for example, video,
     * port 9, UDP/TLS/RTP/SAVPF and payloads 96 and 97 give 'm=video 9 UDP/TLS/RTP/SAVPF 96 97'.
     * media must be non-null.
     */
    protected void serializeMedia(StringBuilder builder, MediaSDP media) {
        builder.append("m=").append(media.getMediaType()).append(' ')
                .append(media.getPort()).append(' ').append(media.getTransportProtocols());
        if (media.getSctp() != null) {
            for (MediaSCTPSDP sctp : media.getSctp()) {
                builder.append(' ').append(sctp.getNumber());
            }
        }
        if (media.getPayloads() != null) {
            for (MediaPayloadSDP payload : media.getPayloads()) {
                builder.append(' ').append(payload.getType());
            }
        }
        // Attribute lines then follow in a fixed order: connection, bandwidth, rtcp, ICE
        // credentials, candidates, fingerprints, setup, mid, extmaps, direction and rtcp-mux, then
        // the payload, SSRC group, SSRC and sctpmap lines.
        builder.append("\r\n");
        if (media.getConnectionLine() != null) {
            builder.append("c=").append(media.getConnectionLine()).append("\r\n");
        }
        if (media.getBandwidth() != null) {
            builder.append("b=AS:").append(media.getBandwidth()).append("\r\n");
        }
        if (media.getRtcpLine() != null) {
            builder.append("a=rtcp:").append(media.getRtcpLine()).append("\r\n");
        }
        if (media.getIceUfrag() != null) {
            builder.append("a=ice-ufrag:").append(media.getIceUfrag()).append("\r\n");
        }
        if (media.getIcePwd() != null) {
            builder.append("a=ice-pwd:").append(media.getIcePwd()).append("\r\n");
        }
        serializeCandidates(builder, media.getCandidates());
        serializeFingerprints(builder, media.getFingerprints());
        if (media.getSetup() != null) {
            builder.append("a=setup:").append(media.getSetup()).append("\r\n");
        }
        if (media.getBundleIdentifier() != null) {
            builder.append("a=mid:").append(media.getBundleIdentifier()).append("\r\n");
        }
        serializeHeaderExtensions(builder, media.getHeaderExtensions());
        if (media.getSenders() != null) {
            // The senders value is written straight after 'a=' as the whole attribute, with no
            // value part.
            builder.append("a=").append(media.getSenders()).append("\r\n");
        }
        // The null check avoids a NullPointerException when the Boolean is unboxed; both false and
        // null omit the line.
        if (media.getRtcpMux() != null && media.getRtcpMux()) {
            builder.append("a=rtcp-mux").append("\r\n");
        }
        // The payload list is read a second time here, so the rtpmap, rtcp-fb and fmtp lines
        // follow the same order as the format tokens on the m= line.
        serializeMediaPayloads(builder, media.getPayloads());
        serializeMediaSourceGroups(builder, media.getSourceGroups());
        serializeMediaSources(builder, media.getSources());
        serializeMediaSctps(builder, media.getSctp());
    }

    protected void serializeMediaSources(StringBuilder builder, List<MediaSourceSDP> sources) {
        if (sources != null) {
            for (MediaSourceSDP source : sources) {
                serializeMediaSource(builder, source);
            }
        }
    }

    protected void serializeMediaSourceGroups(StringBuilder builder, List<MediaSourceGroupSDP> sourceGroups) {
        if (sourceGroups != null) {
            for (MediaSourceGroupSDP sourceGroup : sourceGroups) {
                serializeMediaSourceGroup(builder, sourceGroup);
            }
        }
    }

    protected void serializeMediaPayloads(StringBuilder builder, List<MediaPayloadSDP> payloads) {
        if (payloads != null) {
            for (MediaPayloadSDP payload : payloads) {
                serializeMediaPayload(builder, payload);
            }
        }
    }

    protected void serializeHeaderExtensions(StringBuilder builder, List<MediaHeaderExtensionSDP> headerExtensions) {
        if (headerExtensions != null) {
            for (MediaHeaderExtensionSDP headerExtension : headerExtensions) {
                serializeHeaderExtension(builder, headerExtension);
            }
        }
    }

    protected void serializeCandidates(StringBuilder builder, List<MediaCandidateSDP> candidates) {
        if (candidates != null) {
            for (MediaCandidateSDP candidate : candidates) {
                serializeCandidate(builder, candidate);
            }
        }
    }

    protected void serializeFingerprints(StringBuilder builder, List<MediaFingerprintSDP> fingerprints) {
        if (fingerprints != null) {
            for (MediaFingerprintSDP fingerprint : fingerprints) {
                serializeFingerprint(builder, fingerprint);
            }
        }
    }

    protected void serializeMediaSctps(StringBuilder builder, List<MediaSCTPSDP> sctps) {
        if (sctps != null) {
            for (MediaSCTPSDP sctp : sctps) {
                serializeMediaSctp(builder, sctp);
            }
        }
    }

    /**
     * For example, algorithm sha-256 and value AB:CD give 'a=fingerprint:sha-256 AB:CD'; the
     * fingerprint must be non-null.
     */
    protected void serializeFingerprint(StringBuilder builder, MediaFingerprintSDP fingerprint) {
        builder.append("a=fingerprint:").append(fingerprint.getAlgorithm())
                .append(' ').append(fingerprint.getValue()).append("\r\n");
    }

    /**
     * Fields are written in this order, separated by spaces: foundation, component, protocol,
     * priority, address, port, and then 'typ' with the type.
     */
    protected void serializeCandidate(StringBuilder builder, MediaCandidateSDP candidate) {
        builder.append("a=candidate:").append(candidate.getFoundation()).append(' ')
                .append(candidate.getComponent()).append(' ').append(candidate.getProtocolName()).append(' ')
                .append(candidate.getPriority()).append(' ').append(candidate.getIp()).append(' ')
                .append(candidate.getPort());

        String type = candidate.getType();
        builder.append(" typ ").append(type);

        // related address is only written for candidate types that have one
        if (("srflx".equals(type) || "prflx".equals(type) || "relay".equals(type))
                && candidate.getRelAddr() != null && candidate.getRelPort() != null) {
            // A srflx, prflx or relay candidate that lacks either related value gets no
            // raddr/rport pair at all rather than half of one.
            builder.append(" raddr ").append(candidate.getRelAddr())
                    .append(" rport ").append(candidate.getRelPort());
        }

        // generation is always the last token, including for host candidates.
        builder.append(" generation ").append(candidate.getGeneration()).append("\r\n");
    }

    /**
     * For example, number 5000, protocol webrtc-datachannel and 1024 streams give 'a=sctpmap:5000
     * webrtc-datachannel 1024'.
     */
    protected void serializeMediaSctp(StringBuilder builder, MediaSCTPSDP sctp) {
        builder.append("a=sctpmap:").append(sctp.getNumber()).append(' ')
                .append(sctp.getProtocolName()).append(' ').append(sctp.getStreams())
                .append("\r\n");
    }

    protected void serializeHeaderExtension(StringBuilder builder, MediaHeaderExtensionSDP headerExtension) {
        builder.append("a=extmap:").append(headerExtension.getId());
        // sendrecv is left out just like null; for example, id 3 with recvonly gives
        // 'a=extmap:3/recvonly', followed by a space and the URI.
        if (headerExtension.getDirection() != null && !"sendrecv".equals(headerExtension.getDirection())) {
            builder.append('/').append(headerExtension.getDirection());
        }
        builder.append(' ').append(headerExtension.getUri()).append("\r\n");
    }

    protected void serializeMediaPayload(StringBuilder builder, MediaPayloadSDP payload) {
        // The type is read once and passed down, so the rtcp-fb and fmtp lines carry the same
        // number; for example, 111, opus, 48000 and 2 give 'a=rtpmap:111 opus/48000/2', and '/2'
        // is dropped when channels is null.
        Long type = payload.getType();
        builder.append("a=rtpmap:").append(type).append(' ').append(payload.getName())
                .append('/').append(payload.getClockRate());
        if (payload.getChannels() != null) {
            builder.append('/').append(payload.getChannels());
        }
        builder.append("\r\n");
        // For each payload, the rtcp-fb lines come before its fmtp line.
        serializeMediaPayloadFeedbacks(builder, type, payload.getFeedback());
        serializeMediaPayloadParameters(builder, type, payload.getParameters());
    }

    /**
     * All parameters share one fmtp line, each followed by ';', and a null key writes the bare
     * value; for example, type 96 with apt=100 gives 'a=fmtp:96 apt=100'.
     */
    protected void serializeMediaPayloadParameters(StringBuilder builder, Long type, List<MediaPayloadParameterSDP> parameters) {
        if (parameters != null) {
            builder.append("a=fmtp:").append(type).append(' ');
            for (MediaPayloadParameterSDP parameter : parameters) {
                if (parameter.getKey() == null) {
                    builder.append(parameter.getValue()).append(';');
                } else {
                    builder.append(parameter.getKey()).append('=').append(parameter.getValue()).append(';');
                }
            }
            // drop the trailing separator
            builder.setLength(builder.length() - 1);
            // With an empty non-null list, the trim removes the space after the type instead,
            // which leaves 'a=fmtp:96'.
            builder.append("\r\n");
        }
    }

    /**
     * Each feedback gets its own line, with the type followed by the optional subtype, value and
     * parameters, all separated by spaces; for example, type 96 with nack and subtype pli gives
     * 'a=rtcp-fb:96 nack pli'.
     */
    protected void serializeMediaPayloadFeedbacks(StringBuilder builder, Long type, List<MediaPayloadFeedbackSDP> feedbacks) {
        if (feedbacks != null) {
            for (MediaPayloadFeedbackSDP feedback : feedbacks) {
                builder.append("a=rtcp-fb:").append(type).append(' ').append(feedback.getType());
                if (feedback.getSubType() != null) {
                    builder.append(' ').append(feedback.getSubType());
                }
                if (feedback.getValue() != null) {
                    builder.append(' ').append(feedback.getValue());
                }
                if (feedback.getParameters() != null) {
                    for (String parameter : feedback.getParameters()) {
                        builder.append(' ').append(parameter);
                    }
                }
                builder.append("\r\n");
            }
        }
    }

    /**
     * For example, semantic FID with ids 1 and 2 gives 'a=ssrc-group:FID 1 2'; getSourceIds must
     * be non-null.
     */
    protected void serializeMediaSourceGroup(StringBuilder builder, MediaSourceGroupSDP sourceGroup) {
        if (sourceGroup != null) {
            builder.append("a=ssrc-group:").append(sourceGroup.getSemantic());
            for (Long sourceId : sourceGroup.getSourceIds()) {
                builder.append(' ').append(sourceId);
            }
            builder.append("\r\n");
        }
    }

    /**
     * Writes one line per parameter, each repeating the same SSRC, with values separated by spaces
     * after the colon; for example, ssrc 1 with cname abc gives 'a=ssrc:1 cname:abc'. A source
     * with null parameters writes nothing.
     */
    protected void serializeMediaSource(StringBuilder builder, MediaSourceSDP source) {
        if (source != null && source.getParameters() != null) {
            for (MediaSourceParameterSDP parameter : source.getParameters()) {
                builder.append("a=ssrc:").append(source.getSsrc()).append(' ')
                        .append(parameter.getKey()).append(':');
                for (String value : parameter.getValues()) {
                    builder.append(value).append(' ');
                }
                // drop the trailing separator
                builder.setLength(builder.length() - 1);
                // If a parameter has no values, the trim removes the ':' instead, which leaves
                // 'a=ssrc:1 cname'.
                builder.append("\r\n");
            }
        }
    }

}
