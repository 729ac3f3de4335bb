/*
 * Static helpers for naming WebRTC streams and tracks, reading ids back out of those names and out
 * of SDP, picking media sections, and applying audio settings. Ids have the form
 * prefix_userId_millis. createSourceParameters writes them into SDP source attributes and
 * getParticipantId later parses them back, so the generators and the parsers must keep the same
 * three-part shape.
 */
package com.rennenor.videochat.media.webrtc;

import com.ralvilin.videchat.model.conference.Candidate;
import com.ralvilin.videchat.model.conference.WebRtcConstraint;
import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.MediaSourceParameterSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;
import com.ralvilin.webrtc.sdp.SDP;
import com.ralvilin.webrtc.sdp.SDPFactory;

import java.util.Arrays;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class WebRtcUtil {

    /**
     * A null userId is formatted as the text null, giving for example AM_null_1000, which
     * getUserIdFromStreamId cannot parse. Two calls for the same user in the same millisecond
     * yield the same id.
     */
    public static String generateMediaStreamId(Long userId) {
        return String.format("AM_%s_%s", String.valueOf(userId), String.valueOf(System.currentTimeMillis()));
    }

    public static String generateVideoTrackId(Long userId) {
        return String.format("AV_%s_%s", String.valueOf(userId), String.valueOf(System.currentTimeMillis()));
    }

    public static String generateAudioTrackId(Long userId) {
        return String.format("AA_%s_%s", String.valueOf(userId), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Expects exactly three parts separated by underscores: AM_42_1000 gives 42, while a name with
     * an extra underscore or a non-numeric middle part gives null.
     */
    public static Long getUserIdFromStreamId(String streamId) {
        try {
            String[] splitter = streamId.split("_");
            if (splitter.length == 3) {
                return Long.parseLong(splitter[1]);
            }
        }
        catch (NumberFormatException ex) {
        }
        return null;
    }


    /**
     * Returns the third part, which for generated ids is the creation time in milliseconds;
     * AM_42_1000 gives 1000.
     */
    public static Long getTrackIdFromStreamId(String streamId) {
        try {
            String[] splitter = streamId.split("_");
            if (splitter.length == 3) {
                return Long.parseLong(splitter[2]);
            }
        }
        catch (NumberFormatException ex) {
        }
        return null;
    }


    /**
     * Reads only the first mslabel parameter and only its first value; returns null when the
     * source has no mslabel or the label does not parse.
     */
    public static Long getParticipantId(MediaSourceSDP mediaSource) {
        for (MediaSourceParameterSDP mediaSourceParameterSDP : mediaSource.getParameters()) {
            if (mediaSourceParameterSDP.getKey().equals("mslabel")) {
                return getUserIdFromStreamId((String) mediaSourceParameterSDP.getValues().get(0));
            }
        }
        return null;
    }

    public static List<MediaSourceParameterSDP> createSourceParameters(final SDPFactory factory, Long participantId) {
        // The stream id and the track id come from separate clock reads, so their time parts may
        // differ by a millisecond.
        String mediaStreamId = WebRtcUtil.generateMediaStreamId(participantId);
        String trackId = WebRtcUtil.generateVideoTrackId(participantId);
        MediaSourceParameterSDP[] sourceParameterSDPs = new MediaSourceParameterSDP[]{
                factory.provideMediaSourceParameter("cname", new String[]{mediaStreamId}),
                factory.provideMediaSourceParameter("msid", new String[]{mediaStreamId, trackId}),
                factory.provideMediaSourceParameter("mslabel", new String[]{mediaStreamId}),
                factory.provideMediaSourceParameter("label", trackId)
        };

        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove parameters.
        return Arrays.asList(sourceParameterSDPs);
    }


    /**
     * Returns the first media section of type video, or null if there is none; getAudioMedia does
     * the same for audio.
     */
    public static MediaSDP getVideoMedia(SDP sdp) {
        for (MediaSDP mediaSDP : sdp.getMedias()) {
            if ("video".equals(mediaSDP.getMediaType())) {
                return mediaSDP;
            }
        }
        return null;
    }


    public static MediaSDP getAudioMedia(SDP sdp) {
        for (MediaSDP mediaSDP : sdp.getMedias()) {
            if ("audio".equals(mediaSDP.getMediaType())) {
                return mediaSDP;
            }
        }
        return null;
    }

    public static Candidate transformCandidate(IceCandidate candidate) {
        Candidate ret = new Candidate();
        ret.setSdp(candidate.sdp);
        ret.setSdpMid(candidate.sdpMid);
        ret.setSdpMLineIndex(candidate.sdpMLineIndex);
        return ret;
    }

    /**
     * Each flag is applied only when it is set, and a null flag leaves the current audio setting
     * untouched. The setters are static calls and are not tied to any one peer connection.
     */
    public static void configurePeerConnectionFactory(WebRtcConstraint constraint) {
        Boolean blacklistDeviceForOpenSLESUsage = constraint.isBlacklistDeviceForOpenSLESUsage();
        if (blacklistDeviceForOpenSLESUsage != null) {
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(blacklistDeviceForOpenSLESUsage);
        }
        Boolean acousticEchoCanceler = constraint.isAcousticEchoCanceler();
        if (acousticEchoCanceler != null) {
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(acousticEchoCanceler);
        }
        Boolean automaticGainControl = constraint.isAutomaticGainControl();
        if (automaticGainControl != null) {
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(automaticGainControl);
        }
        Boolean noiseSuppressor = constraint.isNoiseSuppressor();
        if (noiseSuppressor != null) {
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(noiseSuppressor);
        }
    }
}
