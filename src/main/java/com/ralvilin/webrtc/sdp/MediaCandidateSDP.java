/*
 * Each part of a candidate line is a get/set pair, and the numeric parts use Long so an absent
 * part can stay null. SDPFactory.provideMediaCandidate creates instances and
 * SDPParser.parseCandidate fills them.
 */
package com.ralvilin.webrtc.sdp;

/**
 * An "a=candidate:" line.
 */
public interface MediaCandidateSDP {
    String getFoundation();

    void setFoundation(String foundation);

    Long getComponent();

    void setComponent(Long component);

    String getProtocolName();

    void setProtocolName(String protocolName);

    Long getPriority();

    void setPriority(Long priority);

    String getIp();

    void setIp(String ip);

    Long getPort();

    void setPort(Long port);

    String getType();

    void setType(String type);

    Long getGeneration();

    void setGeneration(Long generation);

    Long getNetwork();

    void setNetwork(Long network);

    String getRelAddr();

    void setRelAddr(String relAddr);

    /**
     * A String, unlike getPort's Long, so the related port is kept as text.
     */
    String getRelPort();

    void setRelPort(String relPort);
}
