/*
 * Connects one WebRTC peer connection to a remote side that sends an SDP offer, and manages the
 * local camera and microphone that feed it. prepareConnection must run first: it builds the peer
 * connection factory, audio source, camera capturer and preview track once, and later calls only
 * refresh constraints and capture. connectToMediaServer then creates the connection, adds a local
 * stream and answers the offer; the answer, ICE events and remote tracks all go out through the
 * MediaManagerCallback. Participant and bitrate changes work by parsing the current remote SDP,
 * editing its media sources, and setting it again. disconnectFromMediaServer drops only the
 * connection, while destroy releases everything down to the factory.
 */
package com.rennenor.videochat.media;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGW;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

import android.content.Context;
import android.util.Log;

import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.ralvilin.webrtc.sdp.MediaSDP;
import com.ralvilin.webrtc.sdp.MediaSourceSDP;
import com.ralvilin.webrtc.sdp.SDP;
import com.ralvilin.webrtc.sdp.SDPFactory;
import com.ralvilin.webrtc.sdp.impl.SDPFactoryImpl;
import com.ralvilin.webrtc.sdp.impl.SDPParserImpl;
import com.ralvilin.webrtc.sdp.impl.SDPSerializerImpl;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.media.webrtc.CameraEventsHandlerAdapter;
import com.rennenor.videochat.media.webrtc.ConstraintsFactory;
import com.rennenor.videochat.media.webrtc.SdpObserverAdapter;
import com.rennenor.videochat.media.webrtc.VideoCapturerFactory;
import com.rennenor.videochat.media.webrtc.WebRtcUtil;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule.AudioRecordErrorCallback;
import org.webrtc.audio.JavaAudioDeviceModule.AudioRecordStartErrorCode;
import org.webrtc.audio.JavaAudioDeviceModule.AudioRecordStateCallback;
import org.webrtc.audio.JavaAudioDeviceModule.AudioTrackErrorCallback;
import org.webrtc.audio.JavaAudioDeviceModule.AudioTrackStartErrorCode;
import org.webrtc.audio.JavaAudioDeviceModule.AudioTrackStateCallback;

/**
 * Does no threading of its own: results from WebRTC's asynchronous observers are passed to the
 * callback from whatever thread WebRTC calls them on.
 */
public class WebRtcMediaManager implements MediaManager {

    private static final String TAG = makeLogTag(WebRtcMediaManager.class);

    /**
     * Receives every outward result: local and remote video tracks, ICE candidates and state, the
     * answer SDP, data channel messages, statistics and errors.
     */
    private final MediaManagerCallback callback;
    /**
     * Created on the first prepareConnection and kept across connections until destroy; null means
     * the media side has not been prepared, so connectToMediaServer needs it set.
     */
    private PeerConnectionFactory factory;
    /**
     * Set by connectToMediaServer and cleared by disconnectFromMediaServer; audio toggling,
     * statistics and remote SDP updates do nothing, or little, while it is null.
     */
    private PeerConnection peerConnection;
    private Context context;
    /**
     * Used to build the local stream and track ids and to skip the own entry in participant
     * updates, where equals is called on it, so it must be set by prepareConnection first.
     */
    private Long currentUserId;

    private AudioSource audioSource;
    /**
     * Created anew for each connection in createLocalMediaStream from the shared audioSource;
     * disconnectFromMediaServer only drops the reference.
     */
    private AudioTrack localAudioTrack;
    /**
     * Preview track handed to callback.startLocalVideoTrack; it is separate from the video track
     * that createLocalMediaStream adds to the connection, though both read the same videoSource.
     */
    private VideoTrack localVideoTrack;
    private VideoSource videoSource;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private DataChannel dataChannel;

    private VideoChatConfig config;
    private Constraints constraints;

    /**
     * True only between a startCapture and a stopCapture call; it guards start, stop and
     * changeCaptureFormat so each runs only in the matching state.
     */
    private boolean videoCapturerStarted;
    /**
     * Only read by switchCamera, where false makes the switch fail with an error.
     */
    private boolean videoEnabled = true;
    /**
     * Starts as front and is updated by each successful camera switch; the rotation lambda in
     * prepareConnection reads it on every call, so rotation follows the active camera.
     */
    private boolean isLocalFrontCamera = true;

    /**
     * Taken from the offer; a remote stream with this id is treated as a shared audio mix instead
     * of one participant's stream, both when added and when removed.
     */
    private String mixedMediaStreamName;
    /**
     * Extra gate for startVideoCapture set from outside; destroy resets it to true.
     */
    private boolean isVideoCaptureEnabled = true;
    private boolean localAudioEnabled = true;
    /**
     * Both enabled flags are stored even without tracks, so tracks created later pick up the last
     * chosen state.
     */
    private boolean localVideoEnabled = true;

    public WebRtcMediaManager(MediaManagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLocalFrontCamera() {
        return isLocalFrontCamera;
    }

    @Override
    public void setVideoCaptureEnabled(boolean videoCaptureEnabled) {
        // Does not stop a capture that is already running; it only affects later startVideoCapture
        // calls.
        this.isVideoCaptureEnabled = videoCaptureEnabled;
    }

    /**
     * Only the first call, or the first after destroy, builds the factory, audio source, capturer
     * and preview track; later calls just replace context, config, user id and constraints, then
     * adjust or start capture. Failures in each build step are wrapped in a MediaException naming
     * that step.
     */
    @Override
    public void prepareConnection(Context context,
                                  VideoChatConfig config,
                                  DeviceOrientationManager orientationManager,
                                  EglBase.Context eglContext,
                                  Long currentUserId,
                                  Constraints constraints) throws MediaException {
        this.context = context;
        this.config = config;
        // Computed before this.constraints is replaced, so it compares old and new capture
        // settings; with no earlier constraints it is true.
        boolean captureChanged = this.constraints == null || !this.constraints.getCaptureConstraint().equals(constraints.getCaptureConstraint());
        this.currentUserId = currentUserId;
        this.constraints = constraints;
        if (factory == null) {
            try {
                LOGI(TAG, "Create Peer connection factory.");
                VideoEncoderFactory encoderFactory;
                VideoDecoderFactory decoderFactory;

                // With hardware acceleration the codec factories share the given EGL context; the
                // encoder arguments enable the Intel VP8 encoder and leave H.264 High Profile off.
                if (VideoCapturerFactory.isEnableVideoHwAcceleration(config)) {
                    encoderFactory = new DefaultVideoEncoderFactory(eglContext, true, false);
                    decoderFactory = new DefaultVideoDecoderFactory(eglContext);
                } else {
                    encoderFactory = new SoftwareVideoEncoderFactory();
                    decoderFactory = new SoftwareVideoDecoderFactory();
                }

                AudioDeviceModule audioDeviceModule = createJavaAudioDevice(context);
                factory = PeerConnectionFactory
                        .builder()
                        .setOptions(new PeerConnectionFactory.Options())
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .setAudioDeviceModule(audioDeviceModule)
                        .createPeerConnectionFactory();
                // The factory keeps its own reference to the audio device module, so the local
                // reference is released as soon as the factory exists.
                audioDeviceModule.release();
                WebRtcUtil.configurePeerConnectionFactory(constraints.getWebRtcConstraint());
            } catch (Exception e) {
                throw new MediaException(MediaError.createPeerConnectionFactory, e);
            }

            // One audio source for the lifetime of the factory; each connection creates its own
            // track from it.
            MediaConstraints mediaConstraints = ConstraintsFactory.createAudioConstraints(this.constraints);
            audioSource = factory.createAudioSource(mediaConstraints);

            try {
                videoCapturer = VideoCapturerFactory.createCameraCapturer(
                        VideoCapturerFactory.getCameraEnumerator(context, (cameraId, facing, orientation) -> {
                            int currentScreenOrientationDegree = orientationManager.getCurrentScreenOrientationDegree();
                            return (orientation + 360 - (!isLocalFrontCamera ? 360 - currentScreenOrientationDegree :
                                    currentScreenOrientationDegree)) % 360;
                        }),
                        new CameraEventsHandlerAdapter() {
                            // First frame is reported to the callback, and a closed camera is
                            // reported as paused.
                            @Override
                            public void onFirstFrameAvailable() {
                                callback.onCameraFirstFrameAvailable();
                            }

                            @Override
                            public void onCameraClosed() {
                                callback.onCameraPaused();
                            }
                        });
            } catch (Exception e) {
                throw new MediaException(MediaError.createVideoCapturer, e);
            }

            // When no capturer could be created, no video source or preview track exists; later
            // code checks videoCapturer or videoSource before touching video.
            if (this.videoCapturer != null) {
                try {
                    // Frames from the capturer reach videoSource through its capturer observer, on
                    // the helper's "CaptureThread" sharing the given EGL context.
                    surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglContext);
                    videoSource = factory.createVideoSource(/* isScreencast= */ false);
                    videoCapturer.initialize(surfaceTextureHelper, this.context, videoSource.getCapturerObserver());
                    // The preview track's enabled state follows localVideoEnabled at creation
                    // time.
                    localVideoTrack = factory.createVideoTrack("local", videoSource);
                    localVideoTrack.setEnabled(localVideoEnabled);

                    callback.startLocalVideoTrack(localVideoTrack);
                } catch (Exception e) {
                    throw new MediaException(MediaError.createVideoSource, e);
                }
            }
        }
        // If capture is running and the capture constraint changed, the format is changed in
        // place; otherwise startVideoCapture runs, which returns at once if capture is already
        // running or not allowed.
        if (videoCapturerStarted && captureChanged) {
            CaptureConstraint captureConstraint = constraints.getCaptureConstraint();
            videoCapturer.changeCaptureFormat(captureConstraint.getCaptureVideoWidth(),
                    captureConstraint.getCaptureVideoHeight(),
                    captureConstraint.getCaptureVideoFps());
        } else {
            startVideoCapture();
        }
    }

    /**
     * Builds the audio device module with hardware echo cancellation and noise suppression
     * requested; all four callbacks only log errors and start/stop events.
     */
    private AudioDeviceModule createJavaAudioDevice(Context context) {
        AudioRecordErrorCallback audioRecordErrorCallback = new AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                LOGE(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage) {
                LOGE(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                LOGE(TAG, "onWebRtcAudioRecordError: " + errorMessage);
            }
        };

        AudioTrackErrorCallback audioTrackErrorCallback = new AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                LOGE(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage) {
                LOGE(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                LOGE(TAG, "onWebRtcAudioTrackError: " + errorMessage);
            }
        };

        AudioRecordStateCallback audioRecordStateCallback = new AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {
                LOGI(TAG, "Audio recording starts");
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                LOGI(TAG, "Audio recording stop");
            }
        };

        AudioTrackStateCallback audioTrackStateCallback = new AudioTrackStateCallback() {
            @Override
            public void onWebRtcAudioTrackStart() {
                LOGI(TAG, "Audio playing starts");
            }

            @Override
            public void onWebRtcAudioTrackStop() {
                LOGI(TAG, "Audio playing stop");
            }
        };

        return JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(audioRecordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback)
                .createAudioDeviceModule();
    }

    @Override
    public void stopVideoCapture() {
        // An interruption while waiting for the stop is ignored and the flag is still cleared, so
        // a later start is not blocked.
        if (videoCapturer != null && videoCapturerStarted) {
            try {
                LOGD(TAG, "Stop capture");
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
            }
            videoCapturerStarted = false;
        }
    }

    @Override
    public void startVideoCapture() {
        // Capture starts only when allowed from outside, local video is on, a camera exists and
        // capture is not already running; a non-null capturer implies prepareConnection has stored
        // constraints.
        if (isVideoCaptureEnabled && localVideoEnabled && videoCapturer != null && !videoCapturerStarted) {
            LOGD(TAG, "Start capture");
            CaptureConstraint captureConstraint = constraints.getCaptureConstraint();
            videoCapturer.startCapture(captureConstraint.getCaptureVideoWidth(),
                    captureConstraint.getCaptureVideoHeight(),
                    captureConstraint.getCaptureVideoFps());
            videoCapturerStarted = true;
        }
    }

    /**
     * The parameter callback shadows the field of the same name, so inside this method callback is
     * the caller's switch handler. With local video off it reports done with the current facing
     * without switching.
     */
    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler callback) {
        if (!localVideoEnabled) {
            callback.onCameraSwitchDone(isLocalFrontCamera);
            return;
        }
        if (videoEnabled && videoCapturer != null) {
            if (!(this.videoCapturer instanceof CameraVideoCapturer)) {
                callback.onCameraSwitchError("Will not switch camera, video caputurer is not a camera");
                return;
            }

            ((CameraVideoCapturer) this.videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    // Stored before the caller is told, so the rotation lambda already uses the
                    // new facing.
                    isLocalFrontCamera = b;
                    callback.onCameraSwitchDone(b);
                }

                @Override
                public void onCameraSwitchError(String error) {
                    callback.onCameraSwitchError(error);
                }
            });
        } else {
            callback.onCameraSwitchError("Will not switch camera, video disabled");
        }
    }

    /**
     * The peer connection must exist before the local stream is added and the offer applied. Only
     * synchronous failures are caught here; the rest of the chain (offer applied, answer created,
     * local description set, connectToMediaServerSuccess with the answer SDP) runs asynchronously
     * and reports its own errors to connectToMediaServerError.
     */
    @Override
    public void connectToMediaServer(Offer offer) {
        try {
            createPeerConnection(offer);
            createLocalMediaStream();
            setRemoteDescription(offer);
        } catch (MediaException e) {
            callback.connectToMediaServerError(e);
        }
    }

    @Override
    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    /**
     * Without a connection or audio track the flag is only stored; createLocalMediaStream applies
     * it to the next track.
     */
    @Override
    public void setLocalAudioEnabled(boolean localAudioEnabled) {
        this.localAudioEnabled = localAudioEnabled;

        if (peerConnection == null || localAudioTrack == null) {
            return;
        }
        localAudioTrack.setEnabled(localAudioEnabled);
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    /**
     * Video is toggled by starting or stopping the capturer instead of disabling a track; before
     * the preview track exists the flag is only stored and the next prepareConnection start
     * respects it.
     */
    @Override
    public void setLocalVideoEnabled(boolean localVideoEnabled) {
        this.localVideoEnabled = localVideoEnabled;
        if (localVideoTrack == null) {
            return;
        }
        if (localVideoEnabled) {
            startVideoCapture();
        } else {
            stopVideoCapture();
        }
    }

    @Override
    public boolean sendMessageToDataChannel(DataChannel.Buffer message) {
        // Returns false when no channel has been received from the remote side yet or when sending
        // fails.
        return dataChannel != null && dataChannel.send(message);
    }

    /**
     * Creates the connection from constraints and the offer. The observer forwards ICE connection
     * state, new and removed candidates, added and removed streams and the remote data channel,
     * and only logs the other events.
     */
    private void createPeerConnection(Offer offer) throws MediaException {
        try {
            LOGI(TAG, "Create peer connection.");

            MediaConstraints pcConstraints = ConstraintsFactory.createPcConstraints(constraints);
            PeerConnection.RTCConfiguration rtcConfig = ConstraintsFactory.createPcConfig(constraints, offer);

            this.peerConnection = this.factory.createPeerConnection(rtcConfig, pcConstraints, new PeerConnection.Observer() {
                @Override
                public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                    LOGD(TAG, ">>> onSignalingChange: " + signalingState);
                }

                @Override
                public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                    // Only the legacy ICE connection state goes to the callback; the standardized
                    // variant below is just logged.
                    callback.connectionChange(iceConnectionState);
                }

                @Override
                public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                    LOGD(TAG, ">>> onStandardizedIceConnectionChange: " + iceConnectionState);
                }

                @Override
                public void onConnectionChange(PeerConnection.PeerConnectionState peerConnectionState) {
                    LOGD(TAG, ">>> onConnectionChange: " + peerConnectionState);
                }

                @Override
                public void onIceConnectionReceivingChange(boolean b) {
                    LOGD(TAG, ">>> onIceConnectionReceivingChange: " + b);
                }

                @Override
                public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
                    LOGD(TAG, ">>> onIceConnectionReceivingChange: " + iceGatheringState);
                }

                @Override
                public void onIceCandidate(IceCandidate iceCandidate) {
                    callback.newCandidate(iceCandidate);
                }

                @Override
                public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
                    callback.removeCandidates(iceCandidates);
                }

                @Override
                public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
                    LOGD(TAG, ">>> candidatePairChangeEvent: " + event);
                }

                @Override
                public void onAddStream(MediaStream mediaStream) {
                    handleAddStream(mediaStream);
                }

                @Override
                public void onRemoveStream(MediaStream mediaStream) {
                    handleRemoveStream(mediaStream);
                }

                @Override
                public void onDataChannel(DataChannel dataChannel) {
                    // A channel opened by the remote side replaces any stored one; only incoming
                    // messages are forwarded, state and buffer changes are ignored.
                    WebRtcMediaManager.this.dataChannel = dataChannel;
                    dataChannel.registerObserver(new DataChannel.Observer() {
                        @Override
                        public void onMessage(DataChannel.Buffer buffer) {
                            callback.onDataChannelMessage(buffer);
                        }

                        @Override
                        public void onStateChange() {
                        }

                        @Override
                        public void onBufferedAmountChange(long amount) {
                        }
                    });
                }

                @Override
                public void onRenegotiationNeeded() {
                    LOGD(TAG, ">>> onRenegotiationNeeded");
                }

                // Track-based events are only logged; remote media is handled through onAddStream
                // and onRemoveStream.
                @Override
                public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
                    LOGD(TAG, ">>> onAddTrack");
                }

                @Override
                public void onTrack(RtpTransceiver transceiver) {
                    LOGD(TAG, ">>> onTrack");
                }
            });
        } catch (Exception e) {
            throw new MediaException(MediaError.createPeerConnection, e);
        }
    }

    /**
     * Builds a new local stream per connection with ids derived from currentUserId: an audio track
     * from the shared audio source and, when a camera exists, a new video track from the shared
     * video source.
     */
    private void createLocalMediaStream() throws MediaException {
        try {
            LOGI(TAG, "Add media stream to peer connection.");
            String mediaStreamId = WebRtcUtil.generateMediaStreamId(currentUserId);
            MediaStream mediaStream = factory.createLocalMediaStream(mediaStreamId);

            String audioTrackId = WebRtcUtil.generateAudioTrackId(currentUserId);

            localAudioTrack = factory.createAudioTrack(audioTrackId, audioSource);
            localAudioTrack.setEnabled(localAudioEnabled);
            mediaStream.addTrack(localAudioTrack);

            if (videoSource != null) {
                String videoTrackId = WebRtcUtil.generateVideoTrackId(currentUserId);
                VideoTrack videoTrack = factory.createVideoTrack(videoTrackId, videoSource);
                // This sent track is always enabled; turning local video off stops the capturer,
                // which feeds both this track and the preview track.
                videoTrack.setEnabled(true);
                mediaStream.addTrack(videoTrack);
            }

            peerConnection.addStream(mediaStream);
        } catch (Exception e) {
            throw new MediaException(MediaError.createLocalMediaStream, e);
        }
    }

    /**
     * A stream with id "default" is ignored. The mixed stream only has its first audio track
     * enabled. Any other stream must yield both a user id and a track id from its id, or it is
     * logged and dropped; then its first video track goes to the callback and its first audio
     * track is enabled.
     */
    private void handleAddStream(MediaStream stream) {
        String streamId = stream.getId();
        if (!"default".equals(streamId)) {
            if (mixedMediaStreamName != null && mixedMediaStreamName.equals(streamId)) {
                if (!stream.audioTracks.isEmpty()) {
                    LOGI(TAG, "Enable audio mixed track");
                    stream.audioTracks.get(0).setEnabled(true);
                }
            } else {
                Long userId = WebRtcUtil.getUserIdFromStreamId(streamId);
                Long trackId = WebRtcUtil.getTrackIdFromStreamId(streamId);
                if (userId == null || trackId == null) {
                    LOGE(TAG, "Error get userId from: " + streamId);
                    return;
                }

                if (!stream.videoTracks.isEmpty()) {
                    LOGI(TAG, "Set video track from user: " + userId + ", " + streamId);
                    VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
                    remoteVideoTrack.setEnabled(true);
                    callback.startRemoteVideoTrack(userId, trackId, remoteVideoTrack);
                }
                if (!stream.audioTracks.isEmpty()) {
                    LOGI(TAG, "Enable audio track from user: " + userId + ", " + streamId);
                    stream.audioTracks.get(0).setEnabled(true);
                }
            }
        }
    }

    /**
     * The mixed stream is skipped; streams whose id yields no user id or track id are ignored, and
     * others stop that user's remote video track through the callback.
     */
    private void handleRemoveStream(MediaStream mediaStream) {
        String streamId = mediaStream.getId();
        if (mixedMediaStreamName != null && mixedMediaStreamName.equals(streamId)) {
            return;
        }

        Long userId = WebRtcUtil.getUserIdFromStreamId(streamId);
        Long trackId = WebRtcUtil.getTrackIdFromStreamId(streamId);
        if (userId != null && trackId != null) {
            LOGI(TAG, "Unset video track for user: " + userId + ", " + streamId);
            callback.stopRemoteVideoTrack(userId, trackId);
        }
    }

    private void setRemoteDescription(Offer offer) throws MediaException {
        try {
            // Stored before the offer is applied, so stream events caused by applying it are
            // compared against the new name.
            mixedMediaStreamName = offer.getMixedMediaStreamName();
            SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.OFFER, offer.getSdp());

            logSDP("<< Set remote sdp", remoteSdp.description);

            peerConnection.setRemoteDescription(new SdpObserverAdapter() {
                @Override
                public void onSetSuccess() {
                    // Success moves the chain on to createAnswer; failure is reported through the
                    // callback because this runs asynchronously after the method has returned.
                    SessionDescription remoteDescription = peerConnection.getRemoteDescription();
                    logSDP("<< Success set remote sdp", remoteDescription.description);
                    createAnswer();
                }

                @Override
                public void onSetFailure(String s) {
                    callback.connectToMediaServerError(new MediaException(MediaError.setRemoteDescription, s));
                }
            }, remoteSdp);

        } catch (Exception e) {
            throw new MediaException(MediaError.setRemoteDescription, e);
        }
    }

    private void createAnswer() {
        try {
            // The second argument is true only when a camera capturer exists.
            MediaConstraints constraints = ConstraintsFactory.createSdpConstraints(true, videoCapturer != null);
            peerConnection.createAnswer(new SdpObserverAdapter() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    logSDP(">> Success create local sdp ", sessionDescription.description);
                    setLocalDescription(sessionDescription);
                }

                @Override
                public void onCreateFailure(String s) {
                    callback.connectToMediaServerError(new MediaException(MediaError.createAnswer, s));
                }
            }, constraints);
        } catch (Exception e) {
            callback.connectToMediaServerError(new MediaException(MediaError.createAnswer, e));
        }
    }

    private void setLocalDescription(SessionDescription sessionDescription) {
        try {
            peerConnection.setLocalDescription(new SdpObserverAdapter() {
                @Override
                public void onSetSuccess() {
                    SessionDescription localDescription = peerConnection.getLocalDescription();
                    logSDP(">> Success set local sdp ", localDescription.description);
                    // The answer SDP is delivered as the connect success result only after it has
                    // been set locally.
                    callback.connectToMediaServerSuccess(localDescription.description);
                }

                @Override
                public void onSetFailure(String s) {
                    callback.connectToMediaServerError(new MediaException(MediaError.setLocalDescription, s));
                }
            }, sessionDescription);
        } catch (Exception e) {
            callback.connectToMediaServerError(new MediaException(MediaError.setLocalDescription, e));
        }
    }

    /**
     * Removes carriage returns so CRLF SDP lines are logged with single line breaks; logs at info
     * level through Log directly.
     */
    private static void logSDP(String s, String desc) {
        Log.i(TAG, s + desc.replaceAll("\\r", ""));
    }

    /**
     * Applies updateTracks for each listed participant to the current remote SDP; participants not
     * in the list keep their sources.
     */
    @Override
    public void updateParticipants(List<Participant> participants) {
        updateRemoteDescription(new RemoteDescriptionUpdater() {
            @Override
            public void update(SDP sdp, SDPFactory sdpFactory) {
                for (Participant participant : participants) {
                    updateTracks(participant, sdp, sdpFactory);
                }
            }
        });
    }

    /**
     * Treats the list as complete: sources whose participant is not listed are removed first, then
     * each listed participant is updated.
     */
    @Override
    public void syncParticipants(List<Participant> participants) {
        updateRemoteDescription(new RemoteDescriptionUpdater() {
            @Override
            public void update(SDP sdp, SDPFactory sdpFactory) {
                syncTracks(participants, sdp, sdpFactory);
            }
        });
    }

    /**
     * The remote SDP must have both an audio and a video media section, as the lookups are used
     * without a null check.
     */
    @Override
    public void changeBitrate(Bitrate newBitrate) {
        updateRemoteDescription(new RemoteDescriptionUpdater() {
            @Override
            public void update(SDP sdp, SDPFactory sdpFactory) {
                MediaSDP audioMedia = sdp.getMediaByType("audio");
                audioMedia.setBandwidth(newBitrate.getAudio());
                MediaSDP videoMedia = sdp.getMediaByType("video");
                videoMedia.setBandwidth(newBitrate.getVideo());
            }
        });
    }

    /**
     * Ignored before prepareConnection has stored constraints or when the capture is unchanged.
     * The stored constraint is replaced in place, applied now only if capture is running, and
     * otherwise used by the next startVideoCapture.
     */
    @Override
    public void changeCapture(CaptureConstraint newCapture) {
        if (constraints != null && !constraints.getCaptureConstraint().equals(newCapture)) {
            constraints.setCaptureConstraint(newCapture);
            if (videoCapturerStarted) {
                videoCapturer.changeCaptureFormat(newCapture.getCaptureVideoWidth(),
                        newCapture.getCaptureVideoHeight(), newCapture.getCaptureVideoFps());
                LOGD(TAG, "Capture format changed");
            }
        }
    }

    /**
     * With an observer, the report goes to it; without one, to callback.statisticsReady. With no
     * connection, the callback gets null only when no observer was given, otherwise nothing is
     * called. The null track argument requests stats without filtering by track.
     */
    @Override
    public void collectStatistics(StatsObserver statsObserver) {
        boolean hasObserver = statsObserver != null;
        if (peerConnection != null) {
            try {
                peerConnection.getStats(hasObserver ? statsObserver : new StatsObserver() {
                    @Override
                    public void onComplete(StatsReport[] statsReports) {
                        callback.statisticsReady(statsReports);
                    }
                }, null);
            } catch (Exception e) {
                LOGE(TAG, "Error while request statistics", e);
            }
        } else if (!hasObserver) {
            callback.statisticsReady(null);
        }
    }

    /**
     * The own participant is skipped. Video uses the first entry of the participant's video SSRC
     * list, so that list must not be empty when present; audio uses the single audio SSRC.
     */
    private void updateTracks(Participant participant, SDP sdp, SDPFactory factory) {
        if (currentUserId.equals(participant.getId())) {
            return;
        }
        // UPDATE VIDEO
        this.updateTrack(WebRtcUtil.getVideoMedia(sdp), participant, factory, new SsrcResolver() {
            @Override
            public Long getSsrc(Participant participant) {
                return participant.getMedia() != null && participant.getMedia().getVideoSsrcs() != null
                        ? participant.getMedia().getVideoSsrcs().get(0) : null;
            }
        });

        // UPDATE AUDIO
        this.updateTrack(WebRtcUtil.getAudioMedia(sdp), participant, factory, new SsrcResolver() {
            @Override
            public Long getSsrc(Participant participant) {
                return participant.getMedia() == null ? null : participant.getMedia().getAudioSsrc();
            }
        });
    }

    /**
     * Looks for the participant's source in one media section. If found: a participant not
     * connected has it removed; a connected one with a different known SSRC gets the new SSRC and
     * fresh parameters; a null SSRC keeps it as is. If not found and the participant is connected
     * with an SSRC, a new source is appended, creating the list if needed. Example: participant
     * 42, connected, SSRC 1001, existing source with SSRC 1000 becomes 1001.
     */
    private void updateTrack(MediaSDP mediaSDP, Participant participant, SDPFactory factory, SsrcResolver ssrcResolver) {
        if (mediaSDP != null) {
            Long participantId = participant.getId();
            ParticipantState state = participant.getState();
            Long ssrc = ssrcResolver.getSsrc(participant);
            List<MediaSourceSDP> sources = mediaSDP.getSources();
            if (sources != null) {
                // Walks backwards so remove(i) does not shift entries still to be visited; only
                // the last matching source is handled because the method returns after it.
                for (int i = sources.size(); --i >= 0; ) {
                    MediaSourceSDP source = sources.get(i);
                    if (participantId.equals(WebRtcUtil.getParticipantId(source))) {
                        if (state != ParticipantState.connected) {
                            sources.remove(i);
                        } else if (ssrc != null && !source.getSsrc().equals(ssrc)) {
                            source.setSsrc(ssrc);
                            source.setParameters(WebRtcUtil.createSourceParameters(factory, participantId));
                        }
                        return;
                    }
                }
            }
            if (state == ParticipantState.connected && ssrc != null) {
                MediaSourceSDP source = factory.provideMediaSource();
                source.setSsrc(ssrc);
                source.setParameters(WebRtcUtil.createSourceParameters(factory, participantId));
                if (sources == null) {
                    sources = new ArrayList<>();
                    mediaSDP.setSources(sources);
                }
                sources.add(source);
            }
        }
    }

    /**
     * Removal runs before updating so stale sources are gone before new ones are appended.
     */
    private void syncTracks(List<Participant> participants, SDP sdp, SDPFactory factory) {
        // Check participants to actual in media sources
        checkRemoveParticipants(WebRtcUtil.getVideoMedia(sdp), participants);
        checkRemoveParticipants(WebRtcUtil.getAudioMedia(sdp), participants);

        for (Participant p : participants) {
            updateTracks(p, sdp, factory);
        }
    }

    /**
     * Called for both the video and the audio section. Sources without a participant id are kept;
     * others are removed when their participant is not in the list, walking backwards so removals
     * keep indexes valid.
     */
    private void checkRemoveParticipants(MediaSDP videoMedia, List<Participant> participants) {
        if (videoMedia != null && videoMedia.getSources() != null) {
            List<MediaSourceSDP> sources = videoMedia.getSources();
            for (int i = sources.size(); --i >= 0; ) {
                MediaSourceSDP source = sources.get(i);
                Long participantId = WebRtcUtil.getParticipantId(source);
                if (participantId != null) {
                    // check participantId on actual list of participants
                    Participant p = getParticipantFromList(participantId, participants);
                    if (p == null) {
                        sources.remove(i);
                    }
                }
            }
        }
    }

    /**
     * The list entry's id is unboxed for the comparison, so every listed participant must have a
     * non-null id.
     */
    private Participant getParticipantFromList(long participantId, List<Participant> participants) {
        for (Participant p : participants) {
            if (participantId == p.getId()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Parses the current remote SDP, lets the updater edit it in place, serializes it and sets it
     * again with the same type. Without a connection or a remote description it only logs. Parse
     * or serialize exceptions reach the caller; a failed set is reported asynchronously through
     * internalManagerError.
     */
    private void updateRemoteDescription(RemoteDescriptionUpdater updater) {
        if (peerConnection == null) {
            LOGW(TAG, "Can not update remote description, peer connection is null");
            return;
        }
        SessionDescription remoteDescription = peerConnection.getRemoteDescription();
        if (remoteDescription == null) {
            LOGW(TAG, "Can not update remote description, remote description is null");
            return;
        }
        logSDP("Before update", remoteDescription.description);
        SDPFactory sdpFactory = SDPFactoryImpl.SINGLETON;
        SDP sdp = SDPParserImpl.SINGLETON.parseSessionDescription(sdpFactory, remoteDescription.description);
        updater.update(sdp, sdpFactory);
        String newDescription = SDPSerializerImpl.SINGLETON.serializeSessionDescription(sdp);
        logSDP("Before set", newDescription);
        SessionDescription newRemoteDescription = new SessionDescription(remoteDescription.type, newDescription);
        peerConnection.setRemoteDescription(new SdpObserverAdapter() {
            @Override
            public void onSetSuccess() {
                logSDP("after set", peerConnection.getRemoteDescription().description);
            }

            @Override
            public void onSetFailure(String s) {
                callback.internalManagerError(new MediaException(MediaError.updateRemoteDescription, s));
            }
        }, newRemoteDescription);


    }

    /**
     * The data channel is unregistered and disposed before the connection it belongs to. Camera,
     * sources and factory stay alive, so a new connectToMediaServer can follow.
     */
    @Override
    public void disconnectFromMediaServer() {
        if (dataChannel != null) {
            dataChannel.unregisterObserver();
            dataChannel.dispose();
            dataChannel = null;
        }

        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }

        if (localAudioTrack != null) {
            localAudioTrack = null;
        }
    }

    /**
     * Tears down the connection, then the tracks, sources and capturer, with capture stopped
     * before the capturer is disposed; the factory, which created the other objects, goes last.
     * Since factory ends as null, the next prepareConnection builds everything again; the enabled
     * flags for audio and video are kept.
     */
    @Override
    public void destroy() {
        disconnectFromMediaServer();

        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }

        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }

        if (videoCapturer != null) {
            stopVideoCapture();
            videoCapturer.dispose();
            videoCapturer = null;
        }

        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        isVideoCaptureEnabled = true;
        LOGI(TAG, "Peer connection factory closed.");
    }

    /**
     * Edits a parsed SDP in place; the factory is passed for creating new media sources.
     */
    interface RemoteDescriptionUpdater {
        void update(SDP sdp, SDPFactory sdpFactory);
    }

    /**
     * Picks which SSRC of a participant applies to one media kind; null means none is known, which
     * stops a new source from being added.
     */
    interface SsrcResolver {
        Long getSsrc(Participant participant);
    }

}
