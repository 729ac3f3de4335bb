/*
 * Turns room presenter callbacks into conference analytics in two forms: generic
 * ConferenceController and ConferenceControllerError events built through the event builder
 * factory, and typed calls on the StatsRegistrar. Each phase start callback stores a wall-clock
 * timestamp, and the matching success callback subtracts it to report a duration.
 * startMediaConnection is set when the media server connects and cleared on disconnect. It gates
 * both orientation forwarding and stats-report handling, and its monitor also guards the
 * first-video and first-audio times. Participant counts come from the set of remote users with a
 * started video track, plus one for the local user.
 */
package com.rennenor.videochat.stats;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.Initialization;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.events.DeviceOrientationChangedEvent;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.room.RoomPresenterState;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;

public class RoomPresenterListenerImpl implements RoomContract.PresenterListener {

    private final StatsRegistrar statsRegistrar;
    private final EventBuilderFactory eventBuilderFactory;
    private final VideoChatInformation information;
    private final DeviceOrientationManager deviceOrientationManager;

    /**
     * Null until initConferencePresenter; every generic event carries it as the "room" attribute,
     * even when null.
     */
    private Long roomId;
    /**
     * Set by initConferencePresenter; both the exit duration and the start-camera delay are
     * measured from it.
     */
    private long startConference;
    private long startConnectToAppServer;
    private long startPrepareMedia;
    private long startConnectToMediaServer;
    /**
     * The constraints key from the app server initialization; createEventBuilder adds it as
     * "preset" only once it is non-null.
     */
    private String preset;
    /**
     * Non-null only between connectToMediaServerSuccess and disconnectedFromMediaServer; its
     * monitor also serializes access to startVideoStatsSent and startAudioStatsSent.
     */
    private final AtomicReference<Long> startMediaConnection = new AtomicReference<>();

    /**
     * First moments a non-blank remote video or audio frame showed up in stats; each is reported
     * once per media connection and reset on disconnect.
     */
    private Long startVideoStatsSent;
    private Long startAudioStatsSent;
    /**
     * Never reset in this class, so onStartCamera reports at most once per listener instance,
     * across rooms as well.
     */
    private boolean startCameraSent;
    private BusinessAnalyticsTracker.AudioInputType audioInputType = BusinessAnalyticsTracker.AudioInputType.unknown;
    private BusinessAnalyticsTracker.AudioOutputType audioOutputType = BusinessAnalyticsTracker.AudioOutputType.unknown;
    /**
     * Compared by reference in onAudioDeviceChange so that a repeated notification for the same
     * device sends nothing.
     */
    private AudioDevice currentAudioDevice;
    /**
     * A set, so a duplicate start for the same user is counted once; size() + 1 is used throughout
     * as the total including the local user.
     */
    private Set<Long> remoteParticipants = new HashSet<>();
    /**
     * Snapshot taken when the kick is requested, so the success report carries the count from
     * before the kicked user's track goes away.
     */
    private int participantsCountOnKick;
    /**
     * Non-null only while a local gallery show runs; used to compute its duration when it stops or
     * the media connection drops.
     */
    private Long startShowGallery;

    public RoomPresenterListenerImpl(AppBus bus, StatsRegistrar statsRegistrar,
                                     EventBuilderFactory eventBuilderFactory, VideoChatInformation information,
                                     DeviceOrientationManager deviceOrientationManager) {

        this.statsRegistrar = statsRegistrar;
        this.eventBuilderFactory = eventBuilderFactory;
        this.information = information;
        this.deviceOrientationManager = deviceOrientationManager;

        // Registering in the constructor is what routes DeviceOrientationChangedEvent to handle().
        bus.register(this);
    }

    @BusSubscribe
    public void handle(DeviceOrientationChangedEvent event) {
        // Orientation changes count only while media is connected; the orientation at connect time
        // is sent separately by connectToMediaServerSuccess. This read takes no lock.
        if (startMediaConnection.get() != null) {
            statsRegistrar.deviceOrientationChanged(event.manager.getCurrentDeviceOrientationType());
        }
    }

    @Override
    public StatsRegistrar getStatsRegistrar() {
        return statsRegistrar;
    }

    @Override
    public void initConferencePresenter(Long roomId) {
        this.roomId = roomId;
        this.startConference = System.currentTimeMillis();
        // Resetting the device makes the first onAudioDeviceChange in the new room always report,
        // even for the same device as in the previous room.
        currentAudioDevice = null;
        audioInputType = BusinessAnalyticsTracker.AudioInputType.unknown;
        audioOutputType = BusinessAnalyticsTracker.AudioOutputType.unknown;
        createStatsEvent("initConferencePresenter")
                .register();

        // false marks a fresh entry; reenter passes true.
        statsRegistrar.enterRoomSuccess(roomId, false);
    }

    @Override
    public void reenter(Long oldRoomId, Long roomId) {
        // Only re-entering the same room is reported; a different room id reports nothing here.
        // oldRoomId must not be null.
        if (oldRoomId.equals(roomId)) {
            statsRegistrar.enterRoomSuccess(roomId, true);
        }
    }

    @Override
    public void sendConnectToAppServer() {
        this.startConnectToAppServer = System.currentTimeMillis();
    }

    @Override
    public void connectToAppServerError(AppError error) {
        // The failure attribute joins error type and reason, e.g. "<TYPE>_<reason>".
        createStatsErrorEvent("connectToAppServer", error.getType().name() + "_" + error.getReason())
                .register();

        statsRegistrar.conferenceInitializationError(error);
    }

    @Override
    public void connectToAppServerSuccess(ConnectToRoomResponseBean conferenceData, Initialization initialization) {
        // The preset is stored before the event is built, so this event and every later one carry
        // it.
        this.preset = initialization.getConstraints().getKey();
        createStatsEvent("connectToAppServer")
                .setAttr("duration", (System.currentTimeMillis() - startConnectToAppServer))
                .setAttr("conferenceAlias", conferenceData.getConferenceAlias())
                .setAttr("offer", Boolean.toString(initialization.getOffer() != null))
                .register();

        statsRegistrar.conferenceInitializationReceived();

        // Snapshot of battery, network and audio routing as soon as the conference data arrives;
        // the audio types stay unknown until a device change is seen.
        statsRegistrar.batteryStateChanged(BatteryUtil.getBatteryState(information.getBatteryStatus()));
        statsRegistrar.networkConnectionChanged(NetworkUtil.getNetworkConnectionType(information.getActiveNetworkInfo()));
        statsRegistrar.audioInputChanged(audioInputType);
        statsRegistrar.audioOutputChanged(audioOutputType);
    }

    @Override
    public void prepareMediaConnection() {
        this.startPrepareMedia = System.currentTimeMillis();
    }

    @Override
    public void prepareMediaConnectionError(MediaException t) {
        // Unlike the app and media server errors, a preparation error only logs the generic event
        // and makes no registrar call.
        createStatsErrorEvent("prepareMediaConnection", t.getMediaError().name())
                .register();
    }

    @Override
    public void prepareMediaConnectionSuccess() {
        createStatsEvent("prepareMediaConnection")
                .setAttr("duration", (System.currentTimeMillis() - startPrepareMedia))
                .register();
    }

    @Override
    public void localVideoTrackStarted() {
        // Measured from the same startPrepareMedia mark as prepareMediaConnectionSuccess, so the
        // two durations are comparable.
        createStatsEvent("localVideoTrackStarted")
                .setAttr("duration", (System.currentTimeMillis() - startPrepareMedia))
                .register();
    }

    @Override
    public void connectToMediaServerStart(boolean offerFound) {
        // waitOffer is logged only when an offer was found, timed from the start of media
        // preparation; the media server timer restarts either way.
        if (offerFound) {
            createStatsEvent("waitOffer")
                    .setAttr("duration", (System.currentTimeMillis() - startPrepareMedia))
                    .register();
        }
        this.startConnectToMediaServer = System.currentTimeMillis();
    }

    @Override
    public void connectToMediaServerError(MediaException t) {
        createStatsErrorEvent("connectToMediaServer", t.getMediaError().name())
                .register();

        statsRegistrar.conferenceMediaConnectError();
    }

    @Override
    public void connectToMediaServerSuccess() {
        createStatsEvent("connectToMediaServer")
                .setAttr("duration", (System.currentTimeMillis() - startConnectToMediaServer))
                .register();

        // The orientation manager may have no orientation yet, in which case nothing is sent.
        BusinessAnalyticsTracker.DeviceOrientationType orientationType = deviceOrientationManager.getCurrentDeviceOrientationType();
        if (orientationType != null) {
            statsRegistrar.deviceOrientationChanged(orientationType);
        }

        statsRegistrar.conferenceMediaConnected();

        // Setting the timestamp under the monitor makes onStatsReports start timing first frames
        // from this point; before it, every stats call returns false.
        synchronized (startMediaConnection) {
            startMediaConnection.set(System.currentTimeMillis());
        }
    }

    @Override
    public void mediaConnectionStateChanged(PeerConnection.IceConnectionState iceConnectionState) {
        createStatsEvent("mediaConnectionStateChanged")
                .setAttr("state", iceConnectionState.name())
                .register();

        // Every other ICE state is only logged; each transition into CONNECTED reports
        // webRtcConnected again.
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
            statsRegistrar.webRtcConnected();
        }

    }

    @Override
    public void mediaConnectionInternalError(MediaException t) {
        // Logged under the action name "setRemoteDescription" whatever the media error is.
        createStatsErrorEvent("setRemoteDescription", t.getMediaError().name())
                .register();

    }

    @Override
    public void updateParticipants(Collection<Long> participants) {
        statsRegistrar.conferenceParticipantsChanged(participants);
    }

    @Override
    public void syncParticipants(Collection<Long> participants) {
        // Unlike updateParticipants, a sync also logs the participant count as a string.
        createStatsEvent("syncParticipants")
                .setAttr("participants", Integer.toString(participants.size()))
                .register();

        statsRegistrar.conferenceParticipantsChanged(participants);
    }

    @Override
    public void startRemoteVideoTrack(Long userId) {
        // Only the last two decimal digits of the id are logged, e.g. 123456 gives "56"; a
        // negative id gives a negative remainder.
        createStatsEvent("startRemoteVideoTrack")
                .setAttr("userId", Long.toString(userId % 100))
                .register();

        // The remote set changes only on video track start and stop, not on participant updates.
        remoteParticipants.add(userId);
    }

    @Override
    public void stopRemoteVideoTrack(Long userId, int totalConferenceParticipants) {
        createStatsEvent("stopRemoteVideoTrack")
                .setAttr("userId", Long.toString(userId % 100))
                .register();
        remoteParticipants.remove(userId);
    }

    @Override
    public void changeBitrate(Bitrate bitrate) {
        createStatsEvent("changeBitrate").register();
    }

    @Override
    public void changeCapture(CaptureConstraint constraint) {
        createStatsEvent("changeCapture")
                .setAttr("width", Integer.toString(constraint.getCaptureVideoWidth()))
                .register();
    }

    @Override
    public void onAudioTrackEnable(boolean enable, BusinessAnalyticsTracker.ConferenceActionSource source) {
        // The input type is null only if AudioDevice.getInputType returned null; then no mute
        // event is sent. With two remote tracks the count sent is 3.
        if (audioInputType != null) {
            if (enable) {
                statsRegistrar.audioUnmute(roomId, audioInputType, remoteParticipants.size() + 1, source);
            } else {
                statsRegistrar.audioMute(roomId, audioInputType, remoteParticipants.size() + 1, source);
            }
        }
    }

    @Override
    public void onVideoTrackEnable(boolean enable, BusinessAnalyticsTracker.ConferenceActionSource source) {
        if (enable) {
            statsRegistrar.turnOnCamera(roomId, remoteParticipants.size() + 1, source);
        } else {
            statsRegistrar.turnOffCamera(roomId, remoteParticipants.size() + 1, source);
        }
    }

    @Override
    public void onAudioDeviceChange(AudioDevice device) {
        // A change rebuilds both input and output types from the one device and reports both.
        if (currentAudioDevice != device) {
            currentAudioDevice = device;

            this.audioInputType = AudioDevice.getInputType(device);
            this.audioOutputType = AudioDevice.getOutputType(device);

            statsRegistrar.audioInputChanged(audioInputType);
            statsRegistrar.audioOutputChanged(audioOutputType);
        }
    }

    @Override
    public void disconnectedFromMediaServer(RoomContract.PresenterListener.DisconnectReason disconnectReason) {
        // A gallery show still running when media drops is closed as an exit, with its elapsed
        // milliseconds.
        if (startShowGallery != null) {
            statsRegistrar.galleryShowStopped(BusinessAnalyticsTracker.GalleryStopType.exit, remoteParticipants.size(),
                    System.currentTimeMillis() - startShowGallery);
            startShowGallery = null;
        }
        createStatsEvent("disconnectedFromMediaServer")
                .setAttr("disconnectReason", disconnectReason.name())
                .register();

        // Same snapshot as at connect time, so each connection's end state is recorded alongside
        // the disconnect.
        statsRegistrar.batteryStateChanged(BatteryUtil.getBatteryState(information.getBatteryStatus()));
        statsRegistrar.networkConnectionChanged(NetworkUtil.getNetworkConnectionType(information.getActiveNetworkInfo()));

        BusinessAnalyticsTracker.DeviceOrientationType orientationType = deviceOrientationManager.getCurrentDeviceOrientationType();
        if (orientationType != null) {
            statsRegistrar.deviceOrientationChanged(orientationType);
        }

        statsRegistrar.conferenceMediaDisconnected(getDisconnectType(disconnectReason));

        // Cleared so counts in the next media connection start from zero; video tracks are
        // expected to start again.
        remoteParticipants.clear();

        // Resetting under the monitor lets any stats call in progress finish first; later calls
        // return false until the next connect.
        synchronized (startMediaConnection) {
            startMediaConnection.set(null);
            startVideoStatsSent = null;
            startAudioStatsSent = null;
        }
    }

    /**
     * Three failure reasons collapse into error; any reason not listed maps to unknown.
     */
    private BusinessAnalyticsTracker.ConferenceDisconnectType getDisconnectType(DisconnectReason disconnectReason) {
        switch (disconnectReason) {
            case PREPARE_CONNECTION_ERROR:
            case ASYNC_CONNECTION_ERROR:
            case ICE_CONNECTION_FAILED:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.error;
            case USER_DISCONNECTED:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.user;
            case SERVER_DISCONNECTED:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.server;
            case KICK_BY_OWNER:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.kickedByOwner;
            case REPLACED_BY_OWNER:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.replacedByOwner;
            case USER_OPEN_PROFILE:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.openProfile;
            case BLOCKED:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.blocked;
            case REVIEWED:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.reviewed;

            default:
                return BusinessAnalyticsTracker.ConferenceDisconnectType.unknown;
        }
    }

    @Override
    public void exitFromConference(RoomContract.PresenterListener.ExitReason exitReason) {
        // Duration covers the whole stay since initConferencePresenter, across any reconnects in
        // between.
        createStatsEvent("exitFromConference")
                .setAttr("duration", ((System.currentTimeMillis() - startConference)))
                .setAttr("exitReason", exitReason.name())
                .register();

        statsRegistrar.exitRoom(getExitRoomType(exitReason));
    }

    /**
     * UNAUTHORIZED, CONNECT_TO_CONFERENCE_ERROR and IMPOSSIBLE_CONNECT_SUPPORT all map to error,
     * and both background reasons to background; anything unlisted becomes unknown.
     */
    private BusinessAnalyticsTracker.ExitRoomType getExitRoomType(ExitReason exitReason) {
        switch (exitReason) {
            case UNAUTHORIZED:
            case CONNECT_TO_CONFERENCE_ERROR:
            case IMPOSSIBLE_CONNECT_SUPPORT:
                return BusinessAnalyticsTracker.ExitRoomType.error;
            case SERVER_DISCONNECTED:
                return BusinessAnalyticsTracker.ExitRoomType.server;
            case USER_BACK:
                return BusinessAnalyticsTracker.ExitRoomType.back;
            case USER_BACK_BUTTON:
                return BusinessAnalyticsTracker.ExitRoomType.backButton;
            case USER_SWIPE:
                return BusinessAnalyticsTracker.ExitRoomType.swipe;
            case BACKGROUND:
            case BACKGROUND_TIMEOUT:
                return BusinessAnalyticsTracker.ExitRoomType.background;
            case SWITCH_ROOM:
                return BusinessAnalyticsTracker.ExitRoomType.switchRoom;
            case OPEN_PROFILE:
                return BusinessAnalyticsTracker.ExitRoomType.openProfile;
            case BLOCKED:
                return BusinessAnalyticsTracker.ExitRoomType.blocked;
            case REVIEWED:
                return BusinessAnalyticsTracker.ExitRoomType.reviewed;

            default:
                return BusinessAnalyticsTracker.ExitRoomType.unknown;
        }
    }

    @Override
    public void handleErrorWrongState(RoomPresenterState needState, RoomPresenterState actualState, String command) {
        // The failure attribute holds the command that arrived in the wrong presenter state.
        createStatsErrorEvent("handleWrongState", command)
                .setAttr("needState", needState.name())
                .setAttr("actualState", actualState.name())
                .register();
    }

    @Override
    public void cameraFlipped(boolean front, long duration, BusinessAnalyticsTracker.ConferenceActionSource source) {
        statsRegistrar.cameraFlipped(front, duration, source);
    }

    @Override
    public void kickUserFromRoomRequest(long targetUserId) {
        // Count includes the local user: three remote tracks give 4.
        participantsCountOnKick = remoteParticipants.size() + 1;
    }

    @Override
    public void kickUserFromRoom(long targetUserId) {
        statsRegistrar.kickUserSuccess(targetUserId, participantsCountOnKick);
    }

    @Override
    public void kickUserFromRoomError(long targetUserId, AppError error) {
        statsRegistrar.kickUserError(targetUserId, error);
    }

    @Override
    public void onStartCamera() {
        if (!startCameraSent) {
            startCameraSent = true;
            // Delay from initConferencePresenter to the first camera start, tagged with the preset
            // if known.
            statsRegistrar.startCamera(preset, System.currentTimeMillis() - startConference);
        }
    }

    /**
     * Returns false when no media connection is active, or on the call that records the later of
     * first video and first audio; otherwise true, including after an exception. Example: connect
     * at 1000 ms, video found at 1500 ms sends startVideo 500, audio at 1800 ms sends startAudio
     * 800 and audioVideoDelay(true, 300), then returns false.
     */
    @Override
    public boolean onStatsReports(StatsReport[] statsReports) {
        synchronized (startMediaConnection) {
            // The local copy shadows the field; it is read once under the monitor so the
            // disconnect reset cannot interleave.
            Long startMediaConnection = RoomPresenterListenerImpl.this.startMediaConnection.get();
            if (startMediaConnection == null) {
                return false;
            }
            // A non-numeric width, height or byte count makes Integer.parseInt throw; it is
            // recorded to Crashlytics and the call returns true.
            try {
                if (startVideoStatsSent == null && isNonBlankVideoFrameFound(statsReports)) {
                    startVideoStatsSent = System.currentTimeMillis();
                    statsRegistrar.startVideo(preset, startVideoStatsSent - startMediaConnection);
                    // false means video arrived after audio; returning here skips the audio check,
                    // which is already done.
                    if (startAudioStatsSent != null) {
                        statsRegistrar.audioVideoDelay(false, startVideoStatsSent - startAudioStatsSent);
                        return false;
                    }
                }
                // If video was found earlier in this same call, audio found here reports
                // audioVideoDelay(true) with a delay near zero.
                if (startAudioStatsSent == null && isNonBlankAudioFrameFound(statsReports)) {
                    startAudioStatsSent = System.currentTimeMillis();
                    statsRegistrar.startAudio(preset, startAudioStatsSent - startMediaConnection);
                    if (startVideoStatsSent != null) {
                        statsRegistrar.audioVideoDelay(true, startAudioStatsSent - startVideoStatsSent);
                        return false;
                    }
                }
            } catch (Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
            return true;
        }
    }

    @Override
    public void zoom(boolean zoomIn, Long participantId, int totalConferenceParticipants, boolean isSelf) {
        if (zoomIn) {
            statsRegistrar.zoomInParticipant(participantId, totalConferenceParticipants, isSelf);
        } else {
            statsRegistrar.zoomOutParticipant(participantId, totalConferenceParticipants, isSelf);
        }
    }

    @Override
    public void moderation(boolean moderation) {
        if (moderation) {
            statsRegistrar.openReviewUserWindow(roomId);
        } else {
            statsRegistrar.closeReviewUserWindow(roomId, false);
        }
    }

    @Override
    public void moderationResult(boolean accept, boolean error) {
        if (error) {
            statsRegistrar.reviewUserError(roomId, accept);
        } else {
            statsRegistrar.reviewUser(roomId, accept);
        }
    }

    @Override
    public void showGallery(BusinessAnalyticsTracker.SharePhotoSource source) {
        statsRegistrar.showGallery(source, remoteParticipants.size());
    }

    @Override
    public void galleryShowStarted(int packetCount, long packetDelay, int packetSize, long duration) {
        startShowGallery = System.currentTimeMillis();
        statsRegistrar.galleryShowStarted(remoteParticipants.size(), packetCount, (int) packetDelay, packetSize, duration);
    }

    @Override
    public void galleryObtainError() {
        statsRegistrar.galleryShowError(remoteParticipants.size(), BusinessAnalyticsTracker.GalleryShowError.image, "obtain", 0, 0, 0, 0);
    }

    @Override
    public void galleryShowError(int packetCount, long packetDelay, int packetSize, int failedPacketIndex) {
        statsRegistrar.galleryShowError(remoteParticipants.size(), BusinessAnalyticsTracker.GalleryShowError.packet, "send_fail", packetCount, (int) packetDelay, packetSize, failedPacketIndex);
    }

    @Override
    public void galleryShowStopped() {
        if (startShowGallery != null) {
            statsRegistrar.galleryShowStopped(BusinessAnalyticsTracker.GalleryStopType.tap, remoteParticipants.size(), System.currentTimeMillis() - startShowGallery);
            startShowGallery = null;
        }
    }

    @Override
    public void galleryShowReceived(int packetCount, int packetSize, long duration) {
        statsRegistrar.galleryShowReceived(packetCount, packetSize, duration);
    }

    @Override
    public void galleryShowReceiveError(BusinessAnalyticsTracker.GalleryShowError error, int packetCount, int packetSize, int failedPacketIndex) {
        statsRegistrar.galleryShowReceiveError(error, packetCount, packetSize, failedPacketIndex);
    }

    @Override
    public void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource copyLinkSource) {
        statsRegistrar.copyLink(copyLinkSource);
    }

    @Override
    public void participantSelected(UserBean userBean) {
        BusinessAnalyticsTracker.AvatarType avatarType = BusinessAnalyticsTracker.AvatarType.Default;
        // A photo avatar wins over the element at index 17; with neither, the type stays Default.
        if (userBean.getAvatarId() != null) {
            avatarType = BusinessAnalyticsTracker.AvatarType.photo;
        } else if (userBean.getElementSafe(17) != null) {
            avatarType = BusinessAnalyticsTracker.AvatarType.animal;
        }
        // The first argument is true whenever any avatar, photo or animal, was found.
        statsRegistrar.selectFriend(avatarType != BusinessAnalyticsTracker.AvatarType.Default, userBean.isOptionSet(UserOption.ProfileUpdated.bitNum), avatarType);
    }

    @Override
    public void participantFramePaused(int participantsCount) {
        // Built straight from the factory, so it lacks the room, action and preset attributes the
        // generic events carry.
        eventBuilderFactory.createBuilder("ViewVideoTimeout")
                .setAttr("participants", participantsCount)
                .register();
    }

    @Override
    public void gameLoadingFinished(String gameId, int roomParticipantCount, int conferenceParticipantCount, BusinessAnalyticsTracker.GameOrientation orientation, long gameLoadingTime, Integer errorCode) {
        if (errorCode != null) {
            // A non-null errorCode selects the error path. conferenceParticipantCount > 1 marks a conference.
            statsRegistrar.gameLoadingError(gameId, conferenceParticipantCount > 1, roomParticipantCount, conferenceParticipantCount, orientation, errorCode);
        } else {
            // Success reports the loading time in place of an error code.
            statsRegistrar.gameLoadingSuccess(gameId, conferenceParticipantCount > 1, roomParticipantCount, conferenceParticipantCount, orientation, gameLoadingTime);
        }
    }

    @Override
    public void closeGame(String gameId, int roomParticipantCount, int conferenceParticipantCount, BusinessAnalyticsTracker.GameOrientation orientation, long gameSeconds) {
        // The cast keeps only the low 32 bits: sessions above 2,147,483,647 seconds wrap.
        statsRegistrar.closeGame(gameId, conferenceParticipantCount > 1, roomParticipantCount, conferenceParticipantCount, orientation, (int) gameSeconds);
    }

    @Override
    public void pingWindowOpened() {
        // Both ping calls always report the SIMPLE scenario.
        statsRegistrar.conferencePingWindowOpened(PingDataBean.Scenario.SIMPLE.name());
    }

    @Override
    public void pingWindowClosed(boolean friendSelected, int friendsCount) {
        statsRegistrar.conferencePingClosed(PingDataBean.Scenario.SIMPLE.name(), friendSelected, friendsCount);
    }

    private EventBuilder createStatsEvent(String action) {
        return createEventBuilder("ConferenceController", action);
    }

    private EventBuilder createStatsErrorEvent(String action, String failure) {
        // Error events share the room, action and preset attributes and add the failure text.
        return createEventBuilder("ConferenceControllerError", action)
                .setAttr("failure", failure);
    }

    private EventBuilder createEventBuilder(String eventName, String action) {
        EventBuilder eventBuilder = eventBuilderFactory.createBuilder(eventName)
                .setAttr("room", roomId)
                .setAttr("action", action);

        // preset is read once into a local so the null check and the attribute use the same value.
        String preset = this.preset;
        if (preset != null) {
            eventBuilder.setAttr("preset", preset);
        }

        return eventBuilder;
    }

    /**
     * True if any receive-side ssrc report shows a video frame with positive dimensions.
     */
    private static boolean isNonBlankVideoFrameFound(StatsReport[] statsReports) {
        for (StatsReport statsReport : statsReports) {
            if (isStatsReportReceiveSSRC(statsReport)) {
                if (isStatsReportNonBlankVideo(statsReport)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isStatsReportReceiveSSRC(StatsReport statsReport) {
        // Receive reports are told apart by an id ending in "recv" and an ssrc type, compared
        // without case.
        return statsReport.id.endsWith("recv") && "ssrc".equalsIgnoreCase(statsReport.type);
    }

    /**
     * Values are scanned in order and the test runs after each one, so their order does not
     * matter. A mediaType other than video rejects the report at once. Example: mediaType=video,
     * width=640, height=480 gives true on the third value; width 0 counts as blank.
     */
    private static boolean isStatsReportNonBlankVideo(StatsReport statsReport) {
        boolean typeFound = false;

        int frameWidth = 0;
        int frameHeight = 0;

        for (StatsReport.Value value : statsReport.values) {
            switch (value.name) {
                case "mediaType":
                    if ("video".equalsIgnoreCase(value.value)) {
                        typeFound = true;
                    } else {
                        return false;
                    }
                    break;

                case "googFrameWidthReceived":
                    frameWidth = Integer.parseInt(value.value);
                    break;

                case "googFrameHeightReceived":
                    frameHeight = Integer.parseInt(value.value);
                    break;
            }

            if (typeFound && frameWidth > 0 && frameHeight > 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNonBlankAudioFrameFound(StatsReport[] statsReports) {
        for (StatsReport statsReport : statsReports) {
            if (isStatsReportReceiveSSRC(statsReport)) {
                if (isStatsReportNonBlankAudio(statsReport)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Audio counts as non-blank once the media type is audio, the received byte count is above
     * zero and a codec name is present. The count is parsed as an int, so above 2,147,483,647
     * parseInt throws and onStatsReports records it.
     */
    private static boolean isStatsReportNonBlankAudio(StatsReport statsReport) {
        boolean typeFound = false;

        int bytesReceived = 0;
        String codecName = null;

        for (StatsReport.Value value : statsReport.values) {
            switch (value.name) {
                case "mediaType":
                    if ("audio".equalsIgnoreCase(value.value)) {
                        typeFound = true;
                    } else {
                        return false;
                    }
                    break;

                case "bytesReceived":
                    bytesReceived = Integer.parseInt(value.value);
                    break;
                case "googCodecName":
                    codecName = value.value;
                    break;
            }

            if (typeFound && bytesReceived > 0 && !TextUtils.isEmpty(codecName)) {
                return true;
            }
        }
        return false;
    }

}
