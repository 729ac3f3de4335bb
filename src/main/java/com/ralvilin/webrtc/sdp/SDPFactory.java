/*
 * The only way SDPParser's parse methods are handed new model objects: one provider for each SDP
 * interface. Swapping the factory changes which implementations the parser fills.
 */
package com.ralvilin.webrtc.sdp;

/**
 * Creates the parts of an SDP model; every call returns a new, empty object.
 */
public interface SDPFactory {
    SDP provideSDP();

    SessionSDP provideSession();

    SessionOriginSDP provideSessionOrigin();

    SessionGroupSDP provideSessionGroup();

    MediaSDP provideMedia();

    MediaFingerprintSDP provideMediaFingerprint();

    MediaHeaderExtensionSDP provideMediaHeaderExtension();

    MediaSCTPSDP provideMediaSCTP();

    MediaCandidateSDP provideMediaCandidate();

    MediaPayloadFeedbackSDP provideMediaPayloadFeedback();

    MediaPayloadParameterSDP provideMediaPayloadParameter();

    MediaPayloadSDP provideMediaPayload();

    MediaSourceGroupSDP provideMediaSourceGroup();

    /**
     * The only provider that takes arguments. values is varargs, so callers may pass one value,
     * several or none.
     */
    MediaSourceParameterSDP provideMediaSourceParameter(String key, String... values);

    MediaSourceSDP provideMediaSource();
}
