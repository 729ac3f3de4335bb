/*
 * One media section, created by SDPFactory.provideMedia, filled by SDPParser and written back by
 * SDPSerializer. Single attributes are held as String, Long or Boolean wrappers, so a missing one
 * can be left null. Repeated attributes such as payloads, sources, candidates and fingerprints are
 * lists of the matching Media*SDP types, and SDP.getMedias groups the sections of one description.
 */
package com.ralvilin.webrtc.sdp;

import java.util.List;

/**
 * One media section, from its "m=" line up to the next one.
 */
public interface MediaSDP {
    String getMediaType();

    void setMediaType(String mediaType);

    Long getPort();

    void setPort(Long port);

    String getTransportProtocols();

    void setTransportProtocols(String transportProtocols);

    String getConnectionLine();

    void setConnectionLine(String connectionLine);

    String getRtcpLine();

    void setRtcpLine(String rtcpLine);

    String getBundleIdentifier();

    void setBundleIdentifier(String bundleId);

    List<MediaHeaderExtensionSDP> getHeaderExtensions();

    void setHeaderExtensions(List<MediaHeaderExtensionSDP> headerExtensions);

    /**
     * Boolean rather than boolean, so null can be told apart from false.
     */
    Boolean getRtcpMux();

    void setRtcpMux(Boolean rtcpMux);

    String getSenders();

    void setSenders(String senders);

    List<MediaPayloadSDP> getPayloads();

    /**
     * Takes the same Long payload number that MediaPayloadSDP.getType returns.
     */
    MediaPayloadSDP getPayload(Long type);

    void setPayloads(List<MediaPayloadSDP> payloads);

    List<MediaSourceGroupSDP> getSourceGroups();

    void setSourceGroups(List<MediaSourceGroupSDP> sourceGroups);

    List<MediaSourceSDP> getSources();

    void setSources(List<MediaSourceSDP> sources);

    String getIceUfrag();

    void setIceUfrag(String iceUfrag);

    String getIcePwd();

    void setIcePwd(String icePwd);

    List<MediaCandidateSDP> getCandidates();

    void setCandidates(List<MediaCandidateSDP> candidates);

    List<MediaFingerprintSDP> getFingerprints();

    void setFingerprints(List<MediaFingerprintSDP> fingerprints);

    String getSetup();

    void setSetup(String setup);

    List<MediaSCTPSDP> getSctp();

    void setSctp(List<MediaSCTPSDP> sctp);

    Long getBandwidth();

    void setBandwidth(Long bandwidth);
}
