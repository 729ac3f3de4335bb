/*
 * Declares the operations of a WebRTC-backed media session. These cover preparing a connection
 * with local constraints, connecting to a media server from an Offer, and controlling local audio,
 * video and camera capture. They also cover syncing participants, collecting statistics and
 * sending data-channel messages.
 */
package com.rennenor.videochat.media;

import android.content.Context;

import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participant;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;

import java.util.List;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.StatsObserver;

public interface MediaManager {

    /**
     * The only method declared to throw. Setup failures surface as a MediaException whose
     * MediaError names the failed step.
     */
    void prepareConnection(Context context, VideoChatConfig config, DeviceOrientationManager deviceOrientationManager,
                           EglBase.Context peerEglContext, Long localParticipantId, Constraints constraints)
            throws MediaException;

    void connectToMediaServer(Offer offer);

    void disconnectFromMediaServer();

    void destroy();

    void startVideoCapture();

    boolean isLocalAudioEnabled();

    void setLocalAudioEnabled(boolean enabled);

    boolean isLocalVideoEnabled();

    boolean isLocalFrontCamera();

    void setLocalVideoEnabled(boolean enabled);

    void changeCapture(CaptureConstraint constraints);

    void changeBitrate(Bitrate bitrate);

    /**
     * Camera switching reports its outcome through the CameraSwitchHandler passed in, not through
     * a return value.
     */
    void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler);

    void syncParticipants(List<Participant> participants);

    void updateParticipants(List<Participant> participants);

    void stopVideoCapture();

    void collectStatistics(StatsObserver observer);

    void setVideoCaptureEnabled(boolean enabled);

    boolean sendMessageToDataChannel(DataChannel.Buffer buffer);

}
