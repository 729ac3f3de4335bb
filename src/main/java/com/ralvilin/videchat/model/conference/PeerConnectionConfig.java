/*
 * WebRTC peer connection setup sent in Constraints: ICE servers plus several policies kept as
 * plain strings. The field comments name defaults, but this class sets none, so every field stays
 * null until set and an unknown policy name is not caught here.
 */
package com.ralvilin.videchat.model.conference;

import java.util.List;

public class PeerConnectionConfig {

    /**
     * List of IceServer entries, stored by reference without copying.
     */
    private List<IceServer> iceServers;

    /**
     * по умолчанию: all
     */
    private String iceTransportsType;

    /**
     * по умолчанию: balanced
     */
    private String bundlePolicy;

    /**
     * default: require
     * 'negotiate' отключен, если DTLS-SRTP включен
     */
    private String rtcpMuxPolicy;

    /**
     * default: enable
     */
    private String tcpCandidatePolicy;

    /**
     * default: disable
     */
    private String candidateNetworkPolicy;

    /**
     * default: gatherOnce
     */
    private String continualGatheringPolicy;

    /**
     * default: ECDSA
     */
    private String keyType;


    /**
     * Getters return the stored references directly, so changes to the returned list alter this
     * config.
     */
    public List<IceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(List<IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    public String getIceTransportsType() {
        return iceTransportsType;
    }

    /**
     * Stored as given, including null, which differs from the default the field comment names.
     */
    public void setIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
    }

    public String getBundlePolicy() {
        return bundlePolicy;
    }

    public void setBundlePolicy(String bundlePolicy) {
        this.bundlePolicy = bundlePolicy;
    }

    public String getRtcpMuxPolicy() {
        return rtcpMuxPolicy;
    }

    /**
     * The restriction in the field comment is not enforced here; any string is stored.
     */
    public void setRtcpMuxPolicy(String rtcpMuxPolicy) {
        this.rtcpMuxPolicy = rtcpMuxPolicy;
    }

    public String getTcpCandidatePolicy() {
        return tcpCandidatePolicy;
    }

    public void setTcpCandidatePolicy(String tcpCandidatePolicy) {
        this.tcpCandidatePolicy = tcpCandidatePolicy;
    }

    public String getCandidateNetworkPolicy() {
        return candidateNetworkPolicy;
    }

    public void setCandidateNetworkPolicy(String candidateNetworkPolicy) {
        this.candidateNetworkPolicy = candidateNetworkPolicy;
    }

    public String getContinualGatheringPolicy() {
        return continualGatheringPolicy;
    }

    public void setContinualGatheringPolicy(String continualGatheringPolicy) {
        this.continualGatheringPolicy = continualGatheringPolicy;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

}
