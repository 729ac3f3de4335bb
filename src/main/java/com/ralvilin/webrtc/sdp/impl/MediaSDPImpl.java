/*
 * Holds everything recorded for one media section of a session description: its type, port and
 * transport, ICE credentials and candidates, fingerprints, SCTP entries, RTCP settings, bandwidth,
 * header extensions, payload formats, and SSRC sources and groups. All state lives in nullable
 * fields set through plain setters, and lists are stored by reference. getPayload finds one format
 * by its numeric type in the stored payload list. Equality compares all nineteen fields, while the
 * hash reads only the media type.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaCandidateSDP;
import com.ralvilin.webrtc.sdp.MediaFingerprintSDP;
import com.ralvilin.webrtc.sdp.MediaHeaderExtensionSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadSDP;
import com.ralvilin.webrtc.sdp.MediaSCTPSDP;
import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.MediaSourceGroupSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;

import java.util.List;
import java.util.Objects;

public class MediaSDPImpl
    implements MediaSDP
{
    private String mediaType;
    private String transportProtocols;
    private String connectionLine;
    /**
     * This field is exposed through getBundleIdentifier and setBundleIdentifier, not through
     * accessors named after the field.
     */
    private String bundleId;
    private String senders;
    private List<MediaFingerprintSDP> fingerprints;
    private String setup;
    private String iceUfrag;
    private String icePwd;
    private List<MediaCandidateSDP> candidates;
    /**
     * sctp is a list, so a section can carry several SCTP entries or none.
     */
    private List<MediaSCTPSDP> sctp;
    private String rtcpLine;
    /**
     * This is a Boolean rather than a boolean, so it has three states: null when never set, true,
     * or false.
     */
    private Boolean rtcpMux;
    private Long bandwidth;
    private List<MediaHeaderExtensionSDP> headerExtensions;
    private List<MediaPayloadSDP> payloads;
    private List<MediaSourceGroupSDP> sourceGroups;
    private List<MediaSourceSDP> sources;
    private Long port;

    @Override
    public String getMediaType()
    {
        return mediaType;
    }

    @Override
    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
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
    public String getTransportProtocols()
    {
        return transportProtocols;
    }

    @Override
    public void setTransportProtocols(String transportProtocols)
    {
        this.transportProtocols = transportProtocols;
    }

    @Override
    public String getConnectionLine()
    {
        return connectionLine;
    }

    @Override
    public void setConnectionLine(String connectionLine)
    {
        this.connectionLine = connectionLine;
    }

    @Override
    public String getRtcpLine()
    {
        return rtcpLine;
    }

    @Override
    public void setRtcpLine(String rtcpLine)
    {
        this.rtcpLine = rtcpLine;
    }

    @Override
    public String getBundleIdentifier()
    {
        return bundleId;
    }

    @Override
    public void setBundleIdentifier(String bundleId)
    {
        this.bundleId = bundleId;
    }

    @Override
    public List<MediaHeaderExtensionSDP> getHeaderExtensions()
    {
        return headerExtensions;
    }

    @Override
    public void setHeaderExtensions(List<MediaHeaderExtensionSDP> headerExtensions)
    {
        this.headerExtensions = headerExtensions;
    }

    @Override
    public Boolean getRtcpMux()
    {
        return rtcpMux;
    }

    @Override
    public void setRtcpMux(Boolean rtcpMux)
    {
        this.rtcpMux = rtcpMux;
    }

    @Override
    public String getSenders()
    {
        return senders;
    }

    @Override
    public void setSenders(String senders)
    {
        this.senders = senders;
    }

    @Override
    public List<MediaPayloadSDP> getPayloads()
    {
        return payloads;
    }

    /**
     * Scans the payload list in order and returns the first entry whose type equals the argument.
     * It returns null when the list is unset or nothing matches. Example: with payloads of types
     * 111 then 0, getPayload(0L) checks 111, fails, then returns the second entry.
     */
    @Override
    public MediaPayloadSDP getPayload(Long type)
    {
        // A null list is treated like an empty one, so the loop is skipped instead of failing.
        if (payloads != null)
        {
            for (MediaPayloadSDP payload : payloads)
            {
                // The argument is the receiver of equals, so a payload with a null type is simply
                // skipped. A null argument, though, throws NullPointerException as soon as the
                // list has an entry. Only a Long of the same value matches.
                if (type.equals(payload.getType()))
                {
                    return payload;
                }
            }
        }

        return null;
    }

    @Override
    public void setPayloads(List<MediaPayloadSDP> payloads)
    {
        this.payloads = payloads;
    }

    @Override
    public List<MediaSourceGroupSDP> getSourceGroups()
    {
        return sourceGroups;
    }

    @Override
    public void setSourceGroups(List<MediaSourceGroupSDP> sourceGroups)
    {
        this.sourceGroups = sourceGroups;
    }

    @Override
    public List<MediaSourceSDP> getSources()
    {
        return sources;
    }

    @Override
    public void setSources(List<MediaSourceSDP> sources)
    {
        this.sources = sources;
    }

    @Override
    public String getIceUfrag()
    {
        return iceUfrag;
    }

    @Override
    public void setIceUfrag(String iceUfrag)
    {
        this.iceUfrag = iceUfrag;
    }

    @Override
    public String getIcePwd()
    {
        return icePwd;
    }

    @Override
    public void setIcePwd(String icePwd)
    {
        this.icePwd = icePwd;
    }

    @Override
    public List<MediaCandidateSDP> getCandidates()
    {
        return candidates;
    }

    @Override
    public void setCandidates(List<MediaCandidateSDP> candidates)
    {
        this.candidates = candidates;
    }

    @Override
    public List<MediaFingerprintSDP> getFingerprints()
    {
        return fingerprints;
    }

    @Override
    public void setFingerprints(List<MediaFingerprintSDP> fingerprints)
    {
        this.fingerprints = fingerprints;
    }

    @Override
    public String getSetup()
    {
        return setup;
    }

    @Override
    public void setSetup(String setup)
    {
        this.setup = setup;
    }

    @Override
    public List<MediaSCTPSDP> getSctp()
    {
        return sctp;
    }

    @Override
    public void setSctp(List<MediaSCTPSDP> sctp)
    {
        this.sctp = sctp;
    }

    @Override
    public Long getBandwidth()
    {
        return bandwidth;
    }

    @Override
    public void setBandwidth(Long bandwidth)
    {
        this.bandwidth = bandwidth;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact-class test keeps subclasses from ever comparing equal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        MediaSDPImpl mediaSDP = (MediaSDPImpl) o;

        // List fields are compared element by element in order, so the same candidates or payloads
        // listed in a different order make two sections unequal. Two nulls count as equal.
        return Objects.equals(mediaType, mediaSDP.mediaType)
            && Objects.equals(port, mediaSDP.port)
            && Objects.equals(transportProtocols, mediaSDP.transportProtocols)
            && Objects.equals(connectionLine, mediaSDP.connectionLine)
            && Objects.equals(bundleId, mediaSDP.bundleId)
            && Objects.equals(senders, mediaSDP.senders)
            && Objects.equals(candidates, mediaSDP.candidates)
            && Objects.equals(fingerprints, mediaSDP.fingerprints)
            && Objects.equals(iceUfrag, mediaSDP.iceUfrag)
            && Objects.equals(icePwd, mediaSDP.icePwd)
            && Objects.equals(sctp, mediaSDP.sctp)
            && Objects.equals(rtcpLine, mediaSDP.rtcpLine)
            && Objects.equals(rtcpMux, mediaSDP.rtcpMux)
            && Objects.equals(bandwidth, mediaSDP.bandwidth)
            && Objects.equals(headerExtensions, mediaSDP.headerExtensions)
            && Objects.equals(payloads, mediaSDP.payloads)
            && Objects.equals(sourceGroups, mediaSDP.sourceGroups)
            && Objects.equals(sources, mediaSDP.sources)
            && Objects.equals(setup, mediaSDP.setup)
        ;
    }

    @Override
    public int hashCode()
    {
        // The hash depends only on the media type, which equals also compares, so it agrees with
        // equals. Sections of the same type, such as two video sections, share a hash bucket and
        // are told apart by the full comparison.
        return Objects.hash(mediaType);
    }

    @Override
    public String toString()
    {
        // Scalar strings and numbers are quoted. Lists and rtcpMux are printed unquoted through
        // their own toString. Port comes last, even though equals compares it second.
        return "MediaSDPImpl{"
            + "mediaType='" + mediaType + '\''
            + ", transportProtocols='" + transportProtocols + '\''
            + ", connectionLine='" + connectionLine + '\''
            + ", bundleId='" + bundleId + '\''
            + ", senders='" + senders + '\''
            + ", fingerprints=" + fingerprints
            + ", setup='" + setup + '\''
            + ", iceUfrag='" + iceUfrag + '\''
            + ", icePwd='" + icePwd + '\''
            + ", candidates=" + candidates
            + ", sctp=" + sctp
            + ", rtcpLine='" + rtcpLine + '\''
            + ", rtcpMux=" + rtcpMux
            + ", bandwidth='" + bandwidth + '\''
            + ", headerExtensions=" + headerExtensions
            + ", payloads=" + payloads
            + ", sourceGroups=" + sourceGroups
            + ", sources=" + sources
            + ", port=" + port
            + '}'
        ;
    }
}
