/*
 * Describes one payload format of a media section: a numeric type with a name, clock rate and
 * channel count, plus lists of feedback entries and format parameters. The setters store the given
 * lists by reference. Equality compares every field, while the hash uses only the type.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaPayloadFeedbackSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadParameterSDP;
import com.ralvilin.webrtc.sdp.MediaPayloadSDP;

import java.util.List;
import java.util.Objects;

public class MediaPayloadSDPImpl
    implements MediaPayloadSDP
{
    private Long type;
    private String name;
    private Long clockRate;
    private Long channels;
    /**
     * Both list fields are kept exactly as passed in, so later changes the caller makes to those
     * lists show through the getters and affect equals.
     */
    private List<MediaPayloadFeedbackSDP> feedback;
    private List<MediaPayloadParameterSDP> parameters;

    @Override
    public Long getType()
    {
        return type;
    }

    @Override
    public void setType(Long type)
    {
        this.type = type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public Long getClockRate()
    {
        return clockRate;
    }

    @Override
    public void setClockRate(Long clockRate)
    {
        this.clockRate = clockRate;
    }

    @Override
    public Long getChannels()
    {
        return channels;
    }

    @Override
    public void setChannels(Long channels)
    {
        this.channels = channels;
    }

    @Override
    public List<MediaPayloadFeedbackSDP> getFeedback()
    {
        return feedback;
    }

    @Override
    public void setFeedback(List<MediaPayloadFeedbackSDP> feedback)
    {
        this.feedback = feedback;
    }

    @Override
    public List<MediaPayloadParameterSDP> getParameters()
    {
        return parameters;
    }

    @Override
    public void setParameters(List<MediaPayloadParameterSDP> parameters)
    {
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaPayloadSDPImpl that = (MediaPayloadSDPImpl) o;

        // List fields are compared with List.equals, which depends on order: the same parameters
        // in a different order make two payloads unequal.
        return Objects.equals(type, that.type)
            && Objects.equals(name, that.name)
            && Objects.equals(clockRate, that.clockRate)
            && Objects.equals(channels, that.channels)
            && Objects.equals(feedback, that.feedback)
            && Objects.equals(parameters, that.parameters)
        ;
    }

    @Override
    public int hashCode()
    {
        // Hashing on type alone stays consistent with equals, because type is one of the compared
        // fields. Payloads that share a type number collide in the hash but are separated by
        // equals.
        return Objects.hash(type);
    }

    @Override
    public String toString()
    {
        return "MediaPayloadSDPImpl{"
            + "type='" + type + '\''
            + ", name='" + name + '\''
            + ", clockRate='" + clockRate + '\''
            + ", channels='" + channels + '\''
            + ", feedback=" + feedback
            + ", parameters=" + parameters
            + '}'
        ;
    }
}
