/*
 * Creates the concrete implementations behind each SDP model interface, so callers depend only on
 * the interfaces. Each provide method returns a new object on every call. Only
 * provideMediaSourceParameter fills in state, setting the key and, when given, the values. Access
 * goes through the shared SINGLETON instance.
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
import com.ralvilin.webrtc.sdp.SessionGroupSDP;
import com.ralvilin.webrtc.sdp.SessionOriginSDP;
import com.ralvilin.webrtc.sdp.SessionSDP;

import java.util.Arrays;

public class SDPFactoryImpl
    implements SDPFactory
{
    /**
     * The constructor is private, so no other class can create an instance, and this field is the
     * shared way to reach the factory.
     */
    public static SDPFactory SINGLETON = new SDPFactoryImpl();

    private SDPFactoryImpl()
    {
    }

    @Override
    public SDP provideSDP()
    {
        return new SDPImpl();
    }

    @Override
    public SessionSDP provideSession()
    {
        return new SessionSDPImpl();
    }

    @Override
    public SessionOriginSDP provideSessionOrigin()
    {
        return new SessionOriginSDPImpl();
    }

    @Override
    public SessionGroupSDP provideSessionGroup()
    {
        return new SessionGroupSDPImpl();
    }

    @Override
    public MediaSDP provideMedia()
    {
        return new MediaSDPImpl();
    }

    @Override
    public MediaFingerprintSDP provideMediaFingerprint()
    {
        return new MediaFingerprintSDPImpl();
    }

    @Override
    public MediaHeaderExtensionSDP provideMediaHeaderExtension()
    {
        return new MediaHeaderExtensionSDPImpl();
    }

    @Override
    public MediaSCTPSDP provideMediaSCTP()
    {
        return new MediaSCTPSDPImpl();
    }

    @Override
    public MediaCandidateSDP provideMediaCandidate()
    {
        return new MediaCandidateSDPImpl();
    }

    @Override
    public MediaPayloadFeedbackSDP provideMediaPayloadFeedback()
    {
        return new MediaPayloadFeedbackSDPImpl();
    }

    @Override
    public MediaPayloadParameterSDP provideMediaPayloadParameter()
    {
        return new MediaPayloadParameterSDPImpl();
    }

    @Override
    public MediaPayloadSDP provideMediaPayload()
    {
        return new MediaPayloadSDPImpl();
    }

    @Override
    public MediaSourceGroupSDP provideMediaSourceGroup()
    {
        return new MediaSourceGroupSDPImpl();
    }

    /**
     * The key is always set. Values are wrapped with Arrays.asList only when the array is not
     * null. Calling with just a key passes an empty array, so provideMediaSourceParameter("cname")
     * gets an empty values list. An explicit null array leaves setValues uncalled.
     */
    @Override
    public MediaSourceParameterSDP provideMediaSourceParameter(String key, String... values)
    {
        MediaSourceParameterSDPImpl mediaSourceParameterSDP = new MediaSourceParameterSDPImpl();
        mediaSourceParameterSDP.setKey(key);
        if (values != null)
        {
            // The list is a fixed-size view over the varargs array, so it cannot grow or shrink
            // later.
            mediaSourceParameterSDP.setValues(Arrays.asList(values));
        }
        return mediaSourceParameterSDP;
    }

    @Override
    public MediaSourceSDP provideMediaSource()
    {
        return new MediaSourceSDPImpl();
    }
}
