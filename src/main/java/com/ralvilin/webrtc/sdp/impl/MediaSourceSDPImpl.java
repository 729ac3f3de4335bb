/*
 * Holds one synchronization source of a media section: its numeric SSRC and the list of parameters
 * attached to it. Equality covers both fields, and the hash covers the SSRC alone.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSourceParameterSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MediaSourceSDPImpl
    implements MediaSourceSDP
{
    private Long ssrc;
    private List<MediaSourceParameterSDP> parameters;

    @Override
    public Long getSsrc()
    {
        return ssrc;
    }

    @Override
    public void setSsrc(Long ssrc)
    {
        this.ssrc = ssrc;
    }

    @Override
    public List<MediaSourceParameterSDP> getParameters()
    {
        return parameters;
    }

    @Override
    public void setParameters(List<MediaSourceParameterSDP> parameters)
    {
        this.parameters = parameters;
    }

    @Override
    public void setParameters(MediaSourceParameterSDP... parameters)
    {
        // Arrays.asList returns a fixed-size view backed by the passed array. Adding to or
        // removing from the stored list throws UnsupportedOperationException, and later writes
        // into that array show through getParameters.
        setParameters(Arrays.asList(parameters));
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaSourceSDPImpl that = (MediaSourceSDPImpl) o;

        return Objects.equals(ssrc, that.ssrc)
            && Objects.equals(parameters, that.parameters)
        ;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(ssrc);
    }
}
