/*
 * Top-level description made of one session part and an ordered list of media sections, with
 * lookup of a section by its media type. Equality compares both parts, and the hash uses the
 * session alone.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.SDP;
import com.ralvilin.webrtc.sdp.SessionSDP;

import java.util.List;
import java.util.Objects;

public class SDPImpl
    implements SDP
{
    private SessionSDP session;
    private List<MediaSDP> medias;

    @Override
    public SessionSDP getSession()
    {
        return session;
    }

    @Override
    public void setSession(SessionSDP session)
    {
        this.session = session;
    }

    @Override
    public List<MediaSDP> getMedias()
    {
        return medias;
    }

    /**
     * Returns the first section in list order whose media type equals the argument, so with two
     * video sections only the earlier one is found. It returns null when the list is unset or
     * nothing matches. A null argument throws once the list has an entry.
     */
    @Override
    public MediaSDP getMediaByType(String media)
    {
        if (medias != null)
        {
            for (MediaSDP mediaSDP : medias)
            {
                if (media.equals(mediaSDP.getMediaType()))
                {
                    return mediaSDP;
                }
            }
        }

        return null;
    }

    @Override
    public void setMedias(List<MediaSDP> medias)
    {
        this.medias = medias;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SDPImpl sdp = (SDPImpl) o;

        return Objects.equals(session, sdp.session)
            && Objects.equals(medias, sdp.medias)
        ;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(session);
    }

    @Override
    public String toString()
    {
        return "SDPImpl{"
            + "session=" + session
            + ", medias=" + medias
            + '}'
        ;
    }
}
