/*
 * Holds one ICE candidate of a media section as a plain mutable bean. Every attribute is set and
 * read through its own accessor with no checks, so any field may stay null. Equality compares all
 * eleven fields, while the hash and the text form are derived from the same state, for use in
 * collections and in logging.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaCandidateSDP;

import java.util.Objects;

public class MediaCandidateSDPImpl
    implements MediaCandidateSDP
{
    private String foundation;
    private Long component;
    private String protocolName;
    private Long priority;
    private String ip;
    /**
     * The candidate port is a Long, while relPort is stored as a String, and this class never
     * converts between the two.
     */
    private Long port;
    private String type;
    private Long generation;
    private Long network;
    private String relAddr;
    private String relPort;

    @Override
    public String getFoundation()
    {
        return foundation;
    }

    @Override
    public void setFoundation(String foundation)
    {
        this.foundation = foundation;
    }

    @Override
    public Long getComponent()
    {
        return component;
    }

    @Override
    public void setComponent(Long component)
    {
        this.component = component;
    }

    @Override
    public String getProtocolName()
    {
        return protocolName;
    }

    @Override
    public void setProtocolName(String protocolName)
    {
        this.protocolName = protocolName;
    }

    @Override
    public Long getPriority()
    {
        return priority;
    }

    @Override
    public void setPriority(Long priority)
    {
        this.priority = priority;
    }

    @Override
    public String getIp()
    {
        return ip;
    }

    @Override
    public void setIp(String ip)
    {
        this.ip = ip;
    }

    @Override
    public Long getPort()
    {
        return port;
    }

    @Override
    public void setPort(Long port)
    {
        this.port = port;
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public Long getGeneration()
    {
        return generation;
    }

    @Override
    public void setGeneration(Long generation)
    {
        this.generation = generation;
    }

    @Override
    public Long getNetwork()
    {
        return network;
    }

    @Override
    public void setNetwork(Long network)
    {
        this.network = network;
    }

    @Override
    public String getRelAddr()
    {
        return relAddr;
    }

    @Override
    public void setRelAddr(String relAddr)
    {
        this.relAddr = relAddr;
    }

    @Override
    public String getRelPort()
    {
        return relPort;
    }

    @Override
    public void setRelPort(String relPort)
    {
        this.relPort = relPort;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Because of the exact-class test, an instance of a subclass is never equal to a
        // MediaCandidateSDPImpl, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        MediaCandidateSDPImpl that = (MediaCandidateSDPImpl) o;

        // Objects.equals treats two nulls as equal, so two freshly created candidates with nothing
        // set compare equal.
        return Objects.equals(foundation, that.foundation)
            && Objects.equals(component, that.component)
            && Objects.equals(protocolName, that.protocolName)
            && Objects.equals(priority, that.priority)
            && Objects.equals(ip, that.ip)
            && Objects.equals(port, that.port)
            && Objects.equals(type, that.type)
            && Objects.equals(generation, that.generation)
            && Objects.equals(network, that.network)
            && Objects.equals(relAddr, that.relAddr)
            && Objects.equals(relPort, that.relPort)
        ;
    }

    @Override
    public int hashCode()
    {
        // Only protocol, address and port feed the hash. All three are also compared in equals, so
        // equal candidates always hash alike. Candidates that differ only in, say, priority share
        // a bucket but are still told apart by equals.
        return Objects.hash(protocolName, ip, port);
    }

    @Override
    public String toString()
    {
        // Every value is wrapped in single quotes, numeric ones included, and an unset field
        // prints as 'null'.
        return "MediaCandidateSDPImpl{"
            + "foundation='" + foundation + '\''
            + ", component='" + component + '\''
            + ", protocolName='" + protocolName + '\''
            + ", priority='" + priority + '\''
            + ", ip='" + ip + '\''
            + ", port='" + port + '\''
            + ", type='" + type + '\''
            + ", generation='" + generation + '\''
            + ", network='" + network + '\''
            + ", relAddr='" + relAddr + '\''
            + ", relPort='" + relPort + '\''
            + '}'
        ;
    }
}
