/*
 * Presenter for a video-chat room screen that passes each UI, media, WebRTC and bus callback on to
 * the presenter state currently held by a RoomModel. Most entry points wrap the call in a Runnable
 * and post it to one dedicated HandlerThread, so state handlers run one at a time, in the order
 * they were posted, off the caller's thread. Bus subscriber methods turn responses and events into
 * those same entry points, sometimes filtering first by error flag, room id or the resumed flag.
 * The resumed flag, set by the foreground and background calls, decides whether app-model changes
 * start or leave the conference. Dependencies arrive by field injection, so they must be in place
 * before any handler that reads the listener or the models runs.
 */
package com.rennenor.videochat.ui.room;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionResponseBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantRequestBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantResponseBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryResponseBean;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.media.MediaManager;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.stats.CpuMonitor;
import com.rennenor.videochat.model.IVideoChatState;
import com.rennenor.videochat.model.UserConferenceState;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.rooms.events.NeedExitFromRoomEvent;
import com.rennenor.videochat.rooms.events.ParticipantLoadedEvent;
import com.rennenor.videochat.rooms.events.UserRoomsLoadedEvent;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.AddedStoryEvent;
import com.rennenor.videochat.story.LastStoryChangedEvent;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.permission.PermissionChecker;
import com.rennenor.videochat.ui.room.RoomContract.PresenterListener.DisconnectReason;
import com.rennenor.videochat.ui.room.composite.GLSurfaceEventHandler;
import com.rennenor.videochat.ui.room.presentation.PandaDef;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

public final class RoomPresenter implements RoomContract.Presenter, RoomContract.RenderManagerCallback {

    private static final String TAG = LogUtils.makeLogTag(RoomPresenter.class);

    final RoomContract.View view;

    final PermissionChecker permissionChecker;

    @Inject RoomContract.PresenterListener listener;

    @Inject AppBus appBus;

    @Inject VideoChatConfig config;

    @Inject CpuMonitor cpuMonitor;

    @Inject VideoChatModel videoChatModel;

    @Inject VideoChatInformation information;

    @Inject InteractorSchedulers interactorSchedulers;

    @Inject SignModel signModel;

    @Inject StoriesModel storiesModel;

    @Inject UsersModel usersModel;

    @Inject UserRoomsModel userRoomsModel;

    @Inject ResourcesLoader resourcesLoader;

    @Inject InviteManager inviteManager;

    @Inject UserServiceDataProvider userServiceDataProvider;

    @Inject DeviceOrientationManager orientationManager;

    /**
     * Created in the constructor with this presenter passed in. Each posted action asks it for the
     * presenter state when the action runs, not when it was posted, so a state change between
     * posting and running decides which handler gets the call.
     */
    final RoomModel roomModel;

    MediaManager mediaManager;

    RoomContract.RenderManager renderManager;

    RoomContract.RoomPresentationController presentationController;

    /**
     * Volatile because it is assigned in the constructor and read from whatever thread calls
     * runOverController.
     */
    volatile Handler controllerHandler;

    ScheduledFuture<?> pingFuture;

    ScheduledFuture<?> statsReportsFuture;

    ScheduledFuture<?> shutdownConferenceFuture;

    /**
     * A single-thread scheduled executor created with the presenter, so tasks scheduled on it run
     * one at a time, on a thread separate from the controller handler thread.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Written by goToBackground and goToForeground on their caller's thread and read when bus
     * events arrive; volatile so the reader sees the latest write without locking. Starts false,
     * so model change events are ignored until the first goToForeground.
     */
    private volatile boolean resumed;

    /**
     * The thread is started before getLooper is called because getLooper on a HandlerThread that
     * is not alive returns null instead of waiting.
     */
    public RoomPresenter(RoomContract.View view, PermissionChecker permissionChecker) {
        this.view = view;
        this.permissionChecker = permissionChecker;
        this.roomModel = new RoomModel(this);
        final HandlerThread handlerThread = new HandlerThread("ConferenceController");
        handlerThread.start();
        // blocks until the controller thread's looper exists, then ties controllerHandler to it
        controllerHandler = new Handler(handlerThread.getLooper());
        LogUtils.LOGI(TAG, "Room presenter created");
    }

    /**
     * Posts the action to the controller thread's queue, so actions from any thread run strictly
     * in posting order and never overlap each other. Returns at once; when the handler is null the
     * action is dropped after a warning log, and the caller learns nothing either way.
     */
    private void runOverController(Runnable action) {
        if (controllerHandler != null) {
            controllerHandler.post(action);
        } else {
            LogUtils.LOGW(TAG, "Presenter destroyed!");
        }
    }

    /**
     * Unlike most entry points this calls the state directly on the caller's thread instead of
     * posting. It can therefore run ahead of queued controller actions, and alongside one that is
     * already running.
     */
    @Override
    public void init(GLSurfaceView glSurfaceView) {
        roomModel.getPresenterState().init(glSurfaceView);
    }

    @Override
    public AppBus getAppBus() {
        return appBus;
    }

    /**
     * Returns renderManager as it stands, so callers get null until it has been assigned.
     */
    @Override
    public GLSurfaceEventHandler getGLSurfaceEventHandler() {
        return renderManager;
    }

    @Override
    public VideoChatConfig getConfig() {
        return config;
    }

    /**
     * Runs on the caller's thread and needs the injected listener to be present.
     */
    @Override
    public StatsRegistrar getStatsRegistrar() {
        return listener.getStatsRegistrar();
    }

    @Override
    public StoriesModel getStoriesModel() {
        return storiesModel;
    }

    @Override
    public UsersModel getUsersModel() {
        return usersModel;
    }

    @Override
    public ResourcesLoader getResourcesLoader() {
        return resourcesLoader;
    }

    /**
     * Each method of this form defers to the state object the model holds when the posted action
     * runs. Arguments are captured by reference in the lambda, so a mutable argument such as a
     * Bitmap, JSONObject or array that the caller changes before the action runs is seen in its
     * changed form.
     */
    @Override
    public void handleSurfaceReady() {
        runOverController(() -> roomModel.getPresenterState().handleSurfaceReady());
    }

    /**
     * Also reached from handleCurrentAppState when the app model is in UserConference, with that
     * state's room id.
     */
    @Override
    public void handleStartConference(Long roomId) {
        runOverController(() -> roomModel.getPresenterState().handleStartConference(roomId));
    }

    @Override
    public void sendConnectToConference() {
        runOverController(() -> roomModel.getPresenterState().sendConnectToConference());
    }

    /**
     * Also reached from the ConnectToRoomResponseBean bus handler, which forwards every response,
     * errors included.
     */
    @Override
    public void handleConnectToConferenceResponse(ConnectToRoomResponseBean response) {
        runOverController(() -> roomModel.getPresenterState().handleConnectToConferenceResponse(response));
    }

    @Override
    public void handlePingToRoomResponseBean(PingToRoomResponseBean response) {
        runOverController(() -> roomModel.getPresenterState().handlePingToRoomResponseBean(response));
    }

    @Override
    public void handleRenameRoomResponseBean(RenameRoomResponseBean response) {
        runOverController(() -> roomModel.getPresenterState().handleRenameRoomResponseBean(response));
    }

    @Override
    public void handleOffer(boolean isOffer, Offer offer) {
        runOverController(() -> roomModel.getPresenterState().handleOffer(isOffer, offer));
    }

    @Override
    public void sendConferenceAction(ConferenceAPI.Action actionType, Object actionParams) {
        runOverController(() -> roomModel.getPresenterState().sendConferenceAction(actionType, actionParams));
    }

    @Override
    public void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource source) {
        runOverController(() -> roomModel.getPresenterState().copyLinkToClipboard(source));
    }

    @Override
    public void startGame(Html5GameConfig config) {
        runOverController(() -> roomModel.getPresenterState().startGame(config));
    }

    @Override
    public void addStorySubmit(Bitmap bitmap, boolean fromGallery, boolean isShareImage) {
        runOverController(() -> roomModel.getPresenterState().addStorySubmit(bitmap, fromGallery, isShareImage));
    }

    @Override
    public void handleAddedStory(AddedStoryEvent event) {
        // Fed by the AddedStoryEvent bus handler.
        runOverController(() -> roomModel.getPresenterState().handleAddedStory(event));
    }

    @Override
    public void handleLastStoryChanged(LastStoryChangedEvent event) {
        runOverController(() -> roomModel.getPresenterState().handleLastStoryChanged(event));
    }

    @Override
    public void deletedStory(Long roomId) {
        // Reached from the bus only for successful DeleteStoryResponseBean replies.
        runOverController(() -> roomModel.getPresenterState().deletedStory(roomId));
    }

    @Override
    public void handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource storySource, Bitmap bitmap) {
        runOverController(() -> roomModel.getPresenterState().handleSelectedAddStoreImage(storySource, bitmap));
    }

    @Override
    public void handleSelectedAddStoreCancel() {
        runOverController(() -> roomModel.getPresenterState().handleSelectedAddStoreCancel());
    }

    @Override
    public void handleSelectedAddStoreError(Throwable error) {
        runOverController(() -> roomModel.getPresenterState().handleSelectedAddStoreError(error));
    }

    @Override
    public void handleViewGalleryForSelectPhotoStory(boolean inChatRoom) {
        runOverController(() -> roomModel.getPresenterState().handleViewGalleryForSelectPhotoStory(inChatRoom));
    }

    /**
     * This method never calls result itself; whether it is called, and on which thread, is decided
     * by the state handler running on the controller thread.
     */
    @Override
    public void sendMessageToDataChannel(JSONObject message, Consumer<Boolean> result) {
        runOverController(() -> roomModel.getPresenterState().sendMessageToDataChannel(message, result));
    }

    /**
     * Reached from raw ConferenceActionBean bus events and from successful
     * ConferenceActionResponseBean replies that carry an action.
     */
    @Override
    public void handleConferenceAction(ConferenceActionBean conferenceAction) {
        runOverController(() -> roomModel.getPresenterState().handleConferenceAction(conferenceAction));
    }

    @Override
    public void handleDisconnect(RoomContract.PresenterListener.DisconnectReason reason) {
        runOverController(() -> roomModel.getPresenterState().handleDisconnect(reason));
    }

    /**
     * All four arguments reach the state unchanged. serverNotify is true for user exits and
     * server-requested exits, and false for exits driven by app-model changes in
     * handleCurrentAppState. alternativeAction is null in every call made from this class.
     */
    @Override
    public void handleExitFromConference(final DisconnectReason disconnectReason, final RoomContract.PresenterListener.ExitReason exitReason, boolean serverNotify, final Runnable alternativeAction) {
        runOverController(() -> roomModel.getPresenterState().handleExitFromConference(disconnectReason, exitReason, serverNotify, alternativeAction));
    }

    /**
     * The flag is cleared before posting, so a VideoChatModelChangeEvent delivered after this call
     * is ignored even if the posted background handling has not run yet.
     */
    @Override
    public void goToBackground() {
        resumed = false;
        runOverController(() -> roomModel.getPresenterState().goToBackground());
    }

    /**
     * Order matters: the flag is set first, the foreground action is posted, then the current app
     * state is checked on this thread. That check only posts further actions, so any start or exit
     * it triggers is queued after the foreground handling. For example, with the model in
     * UserRooms the queue holds goToForeground and then an exit with reason BACKGROUND.
     */
    @Override
    public void goToForeground() {
        resumed = true;
        runOverController(() -> roomModel.getPresenterState().goToForeground());
        handleCurrentAppState(videoChatModel.getCurrentState());
    }

    /**
     * Fed by ParticipantLoadedEvent with the loaded bean.
     */
    @Override
    public void handleChangeRoomParticipant(ParticipantBean participant) {
        runOverController(() -> roomModel.getPresenterState().handleChangeRoomParticipant(participant));
    }

    @Override
    public void processOnBackPressed() {
        runOverController(() -> roomModel.getPresenterState().processOnBackPressed());
    }

    @Override
    public void onRoomNameClick() {
        runOverController(() -> roomModel.getPresenterState().onRoomNameClick());
    }

    @Override
    public void onPandaClick(PandaDef panda) {
        runOverController(() -> roomModel.getPresenterState().onPandaClick(panda));
    }

    @Override
    public void onPandaBubbleClick(PandaDef panda) {
        runOverController(() -> roomModel.getPresenterState().onPandaBubbleClick(panda));
    }

    @Override
    public void onButtonClick(RoomButtonDef.Id buttonId) {
        runOverController(() -> roomModel.getPresenterState().onButtonClick(buttonId));
    }

    @Override
    public void handleShareImage(Bitmap bitmap) {
        runOverController(() -> roomModel.getPresenterState().handleShareImage(bitmap));
    }

    @Override
    public void onParticipantClick(Long id) {
        runOverController(() -> roomModel.getPresenterState().onParticipantClick(id));
    }

    @Override
    public void startLocalVideoTrack(VideoTrack videoTrack) {
        runOverController(() -> roomModel.getPresenterState().startLocalVideoTrack(videoTrack));
    }

    @Override
    public void onCameraFirstFrameAvailable() {
        runOverController(() -> roomModel.getPresenterState().onCameraFirstFrameAvailable());
    }

    @Override
    public void onCameraPaused() {
        runOverController(() -> roomModel.getPresenterState().onCameraPaused());
    }

    @Override
    public void connectToMediaServerError(MediaException e) {
        runOverController(() -> roomModel.getPresenterState().connectToMediaServerError(e));
    }

    @Override
    public void connectToMediaServerSuccess(String roomConnection) {
        runOverController(() -> roomModel.getPresenterState().connectToMediaServerSuccess(roomConnection));
    }

    @Override
    public void connectionChange(PeerConnection.IceConnectionState connectionState) {
        runOverController(() -> roomModel.getPresenterState().connectionChange(connectionState));
    }

    /**
     * The buffer is passed on as received, so its contents are read later by the state handler on
     * the controller thread.
     */
    @Override
    public void onDataChannelMessage(DataChannel.Buffer buffer) {
        runOverController(() -> roomModel.getPresenterState().onDataChannelMessage(buffer));
    }

    @Override
    public void newCandidate(IceCandidate iceCandidate) {
        runOverController(() -> roomModel.getPresenterState().newCandidate(iceCandidate));
    }

    @Override
    public void removeCandidates(IceCandidate[] iceCandidates) {
        runOverController(() -> roomModel.getPresenterState().removeCandidates(iceCandidates));
    }

    @Override
    public void internalManagerError(MediaException e) {
        runOverController(() -> roomModel.getPresenterState().internalManagerError(e));
    }

    @Override
    public void startRemoteVideoTrack(Long id, Long streamId, VideoTrack videoTrack) {
        runOverController(() -> roomModel.getPresenterState().startRemoteVideoTrack(id, streamId, videoTrack));
    }

    @Override
    public void stopRemoteVideoTrack(Long id, Long streamId) {
        runOverController(() -> roomModel.getPresenterState().stopRemoteVideoTrack(id, streamId));
    }

    @Override
    public void statisticsReady(StatsReport[] statsReports) {
        runOverController(() -> roomModel.getPresenterState().statisticsReady(statsReports));
    }

    @Override
    public void onAudioDeviceChange(AudioDevice selectedAudioDevice) {
        runOverController(() -> roomModel.getPresenterState().onAudioDeviceChange(selectedAudioDevice));
    }

    /**
     * A user exit always uses USER_DISCONNECTED with serverNotify set and no alternative action;
     * only exitReason differs between callers.
     */
    @Override
    public void exitFromConference(final RoomContract.PresenterListener.ExitReason exitReason) {
        handleExitFromConference(DisconnectReason.USER_DISCONNECTED, exitReason, true, null);
    }

    /**
     * Destruction is queued like any other action, so actions posted before it still run first.
     */
    @Override
    public void destroy() {
        runOverController(() -> roomModel.getPresenterState().destroy());
    }

    @Override
    public void onSwitchAudioMute(final BusinessAnalyticsTracker.ConferenceActionSource source, final boolean isServiceChecked) {
        runOverController(() -> roomModel.getPresenterState().onSwitchAudioMute(source, isServiceChecked));
    }

    @Override
    public void onSwitchVideoOff(final BusinessAnalyticsTracker.ConferenceActionSource source, final boolean isServiceChecked) {
        runOverController(() -> roomModel.getPresenterState().onSwitchVideoOff(source, isServiceChecked));
    }

    @Override
    public void onSwitchCamera(final BusinessAnalyticsTracker.ConferenceActionSource source, final boolean isServiceChecked) {
        runOverController(() -> roomModel.getPresenterState().onSwitchCamera(source, isServiceChecked));
    }

    @Override
    public void showMessageDialog(final PList<CloudObjLong> blockedBy, final boolean canContinue) {
        runOverController(() -> roomModel.getPresenterState().showMessageDialog(blockedBy, canContinue));
    }

    @Override
    public void switchOnFullscreen(long participantId, boolean isSelf,
                                   int totalConferenceParticipants, boolean moderation, boolean isServiceChecked) {
        runOverController(() -> roomModel.getPresenterState().switchOnFullscreen(participantId, isSelf,
                totalConferenceParticipants,
                moderation,
                isServiceChecked));
    }

    @Override
    public void kickParticipant(long participantId) {
        runOverController(() -> roomModel.getPresenterState().kickParticipant(participantId));
    }

    /**
     * Builds a versioned property message and sends it through sendMessageToDataChannel, so it is
     * queued on the controller thread like other actions. For propName "mic" and propValue "off"
     * the payload is {"version":"1","event":"property","key":"mic","value":"off"}. The result
     * callback ignores the outcome. If building the JSON throws, the exception is swallowed and
     * nothing is sent.
     */
    @Override
    public void changeParticipantProperty(long participantId, String propName, String propValue) {
        try {
            sendMessageToDataChannel(new JSONObject()
                    .put("version", "1")
                    .put("event", "property")
                    .put("key", propName)
                    .put("value", propValue), value -> {
            });
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onConferenceParticipantClick(long participantId) {
        runOverController(() -> roomModel.getPresenterState().onConferenceParticipantClick(participantId));
    }

    @Override
    public void profileAction() {
        runOverController(() -> roomModel.getPresenterState().profileAction());
    }

    @Override
    public void galleryAction() {
        runOverController(() -> roomModel.getPresenterState().galleryAction());
    }

    @Override
    public void moderateParticipant(long participantId, boolean moderate) {
        runOverController(() -> roomModel.getPresenterState().moderateParticipant(participantId, moderate));
    }

    @Override
    public void handelUserRoomsLoaded() {
        runOverController(() -> roomModel.getPresenterState().handelUserRoomsLoaded());
    }

    @Override
    public void participantFramePaused() {
        runOverController(() -> roomModel.getPresenterState().participantFramePaused());
    }

    @Override
    public void gameLoadingFinished(long elapsed, Integer errorCode) {
        runOverController(() ->
                roomModel
                        .getPresenterState()
                        .gameLoadingFinished(elapsed, errorCode));
    }

    @Override
    public void stopGame() {
        runOverController(() ->
                roomModel
                        .getPresenterState()
                        .stopGame());
    }

    // region events

    @BusSubscribe
    public void handle(VideoChatModelChangeEvent event) {
        // While in the background the event is dropped rather than queued. goToForeground re-reads
        // the model instead, so changes made in the background are never seen one by one; only the
        // state current at foregrounding is acted on.
        if (resumed) {
            handleCurrentAppState(event.model.getCurrentState());
        }
    }

    /**
     * Maps the app-level state to a conference action. UserConference starts the conference for
     * the room id carried by UserConferenceState. UserRooms exits with USER_DISCONNECTED and
     * BACKGROUND. UserProfile exits with USER_OPEN_PROFILE and OPEN_PROFILE. Both exits pass
     * serverNotify false, and any other state is ignored. It runs on the calling thread but only
     * posts, so it never calls a state handler directly.
     */
    private void handleCurrentAppState(IVideoChatState currentState) {
        switch (currentState.getState()) {
            case UserConference: {
                LogUtils.LOGI(TAG, "Start conference: " + currentState);
                // The cast relies on a UserConference state always being a UserConferenceState;
                // any other class would throw ClassCastException here, on the caller's thread.
                final UserConferenceState state = (UserConferenceState) currentState;
                handleStartConference(state.getRoomId());
                break;
            }
            case UserRooms: {
                handleExitFromConference(DisconnectReason.USER_DISCONNECTED, RoomContract.PresenterListener.ExitReason.BACKGROUND, false, null);
                break;
            }
            case UserProfile: {
                handleExitFromConference(DisconnectReason.USER_OPEN_PROFILE, RoomContract.PresenterListener.ExitReason.OPEN_PROFILE, false, null);
                break;
            }
        }
    }

    /**
     * Bus handlers in this region mostly just forward into the posted entry points, so the real
     * handling still happens on the controller thread; the listener calls below are the exception
     * and run on the delivering thread.
     */
    @BusSubscribe
    public void handle(final ConnectToRoomResponseBean event) {
        handleConnectToConferenceResponse(event);
    }

    @BusSubscribe
    public void handle(final PingToRoomResponseBean event) {
        handlePingToRoomResponseBean(event);
    }

    @BusSubscribe
    public void handle(final RenameRoomResponseBean event) {
        handleRenameRoomResponseBean(event);
    }

    @BusSubscribe
    public void handle(final ConferenceActionResponseBean roomModerateResponseBean) {
        // The action type is recovered from the original request, not the response. The cast
        // assumes that request is a ConferenceActionRequestBean, and valueOf throws
        // IllegalArgumentException if the type string names no ConferenceAPI.Action constant.
        final ConferenceAPI.Action action = ConferenceAPI.Action.valueOf(
                ((ConferenceActionRequestBean) roomModerateResponseBean.getRequest())
                        .getConferenceAction().getActionType());
        // Only kickParticipants is reported to the listener, with the room id read from the model
        // on this thread. Every other action skips straight to the forwarding step below.
        switch (action) {
            case kickParticipants: {
                final Long roomId = roomModel.getRoomId();
                if (roomModerateResponseBean.isError()) {
                    listener.kickUserFromRoomError(
                            roomId, roomModerateResponseBean.getAppError());
                } else {
                    listener.kickUserFromRoom(roomId);
                }
                break;
            }
        }

        // Whatever the action type, a successful response that carries a conference action is
        // forwarded for processing. Errors and responses without an action stop here.
        if (!roomModerateResponseBean.isError()) {
            final ConferenceActionBean conferenceAction = roomModerateResponseBean.getConferenceAction();
            if (conferenceAction != null) {
                handleConferenceAction(conferenceAction);
            }
        }
    }

    @BusSubscribe
    public void handle(final ParticipantLoadedEvent participantLoaded) {
        handleChangeRoomParticipant(participantLoaded.participantBean);
    }

    @BusSubscribe
    public void handle(final ModerateParticipantResponseBean moderateParticipantResponseBean) {
        // The listener gets the inverse of the request's block flag and the response's error flag.
        // For example, a failed request with block true gives moderationResult(false, true). The
        // call is made directly on the delivering thread, not posted.
        final ModerateParticipantRequestBean request =
                (ModerateParticipantRequestBean) moderateParticipantResponseBean.getRequest();
        final boolean blocked = request.getBlock();
        listener.moderationResult(!blocked, moderateParticipantResponseBean.isError());
    }

    @BusSubscribe
    public void handle(final ConferenceActionBean conferenceAction) {
        // Raw conference actions take the same path as those carried inside successful action
        // responses.
        handleConferenceAction(conferenceAction);
    }

    @BusSubscribe
    public void handle(final UserRoomsLoadedEvent userRoomsLoadedEvent) {
        handelUserRoomsLoaded();
    }

    @BusSubscribe
    public void handle(final AddedStoryEvent addedStoryEvent) {
        handleAddedStory(addedStoryEvent);
    }

    @BusSubscribe
    public void handle(final LastStoryChangedEvent lastStoryChangedEvent) {
        handleLastStoryChanged(lastStoryChangedEvent);
    }


    @BusSubscribe
    public void handle(final DeleteStoryResponseBean deleteStoryResponseBean) {
        // Failed deletions are dropped; successful ones reach the state with the room id taken
        // from the response.
        if (!deleteStoryResponseBean.isError()) {
            deletedStory(deleteStoryResponseBean.getRoomId());
        }
    }

    @BusSubscribe
    public void handle(NeedExitFromRoomEvent needExitFromRoomEvent) {
        LogUtils.LOGI(TAG, "Receive need exit from room: " + needExitFromRoomEvent);
        // Events for other rooms are ignored. equals is called on the event's room id, so values
        // are compared, and a null model room id simply never matches.
        if (needExitFromRoomEvent.roomId.equals(roomModel.getRoomId())) {
            DisconnectReason disconnectReason;
            RoomContract.PresenterListener.ExitReason exitReason;
            // Three blocking reasons collapse to BLOCKED, participant moderation maps to REVIEWED,
            // and every other leave reason counts as a server disconnect. The disconnect and exit
            // reasons are always chosen as a matching pair.
            switch (needExitFromRoomEvent.leaveReason) {
                case BLOCK_BY_ADMIN_FROM_CONSOLE:
                case BLOCK_BY_PARTICIPANT:
                case LEAVE_WHEN_BLOCK_PARTICIPANT:
                    disconnectReason = DisconnectReason.BLOCKED;
                    exitReason = RoomContract.PresenterListener.ExitReason.BLOCKED;
                    break;
                case MODERATE_BY_PARTICIPANT:
                    disconnectReason = DisconnectReason.REVIEWED;
                    exitReason = RoomContract.PresenterListener.ExitReason.REVIEWED;
                    break;
                default:
                    disconnectReason = DisconnectReason.SERVER_DISCONNECTED;
                    exitReason = RoomContract.PresenterListener.ExitReason.SERVER_DISCONNECTED;
                    break;
            }
            // serverNotify is true here, the same as for a user exit.
            handleExitFromConference(disconnectReason, exitReason, true, null);
        }

    }
    // endregion
}
