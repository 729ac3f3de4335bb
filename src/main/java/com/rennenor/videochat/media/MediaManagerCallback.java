/*
 * Receives events from the media session: camera state, the server answer or a MediaException,
 * statistics, data-channel messages, local and remote video tracks, ICE candidates and connection
 * state, and audio device changes.
 */
package com.rennenor.videochat.media;

import com.rennenor.videochat.media.audio.AudioDevice;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

public interface MediaManagerCallback {

    void onCameraPaused();

    void onCameraFirstFrameAvailable();

    void connectToMediaServerSuccess(String answer);

    void connectToMediaServerError(MediaException ex);

    void internalManagerError(MediaException ex);

    void statisticsReady(StatsReport[] reports);

    void onDataChannelMessage(DataChannel.Buffer buffer);

    void startLocalVideoTrack(VideoTrack track);

    /**
     * Remote tracks are keyed by participant id and stream id, and stopRemoteVideoTrack uses the
     * same pair to name the track to stop.
     */
    void startRemoteVideoTrack(Long peerParticipantId, Long streamId, VideoTrack track);

    void stopRemoteVideoTrack(Long peerParticipantId, Long streamId);

    void removeCandidates(IceCandidate[] candidates);

    void connectionChange(PeerConnection.IceConnectionState newState);

    void onAudioDeviceChange(AudioDevice audioDevice);

    void newCandidate(IceCandidate iceCandidate);

}
