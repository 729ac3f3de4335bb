/*
 * Default behaviour for every room-presenter state: a concrete state extends this class and
 * overrides only the calls it accepts. Any call left unoverridden reports handleErrorWrongState to
 * presenter.listener with a RoomPresenterState constant, the receiving stateId and the method
 * name. Transitions go through changePresenterState, which stores the new state in
 * presenter.roomModel and then lets the old one release its resources in deactivate. A few calls
 * are exceptions: processOnBackPressed shows the exit dialog, and the statistics and story
 * callbacks are ignored unless a state overrides them. logInfo tags each log line with the state
 * so transitions can be followed in the log.
 */
package com.rennenor.videochat.ui.room;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.story.AddedStoryEvent;
import com.rennenor.videochat.story.LastStoryChangedEvent;
import com.rennenor.videochat.ui.room.presentation.PandaDef;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

public class APresenterState implements RoomContract.PresenterState {

    /**
     * An instance field rather than static, so each state object builds its own tag. All states
     * share the "PresenterState" name and are told apart by the prefix that logInfo adds.
     */
    protected final String TAG = LogUtils.makeLogTag("PresenterState");

    /**
     * The owning presenter; its listener, view, roomModel and other collaborators are reached
     * through this field. The current state itself is held in presenter.roomModel, not here.
     */
    protected final RoomPresenter presenter;
    /**
     * Identifies this state in the log prefix and is passed as the receiving state in every
     * handleErrorWrongState report.
     */
    public final RoomPresenterState stateId;

    /**
     * Package-private, so states are created by code in this package, with each subclass passing
     * its own fixed RoomPresenterState.
     */
    APresenterState(RoomPresenterState stateId, RoomPresenter presenter) {
        this.stateId = stateId;
        this.presenter = presenter;
    }

    /**
     * Switches the presenter to newState. The new state is installed in roomModel before the old
     * one's deactivate runs, so anything deactivate triggers through the presenter already sees
     * the new state. On the first transition roomModel has no state yet, and deactivate is
     * skipped. The old state is read from roomModel rather than assumed to be this object, so the
     * state that is actually current is the one deactivated.
     */
    protected void changePresenterState(APresenterState newState) {
        logInfo("---> [{}]", newState.stateId);
        APresenterState oldState = presenter.roomModel.getPresenterState();
        presenter.roomModel.setPresenterState(newState);
        if (oldState != null) {
            oldState.deactivate();
        }
    }

    /**
     * Formats an SLF4J-style message with {} placeholders and prefixes the state. For example,
     * logInfo("---> [{}]", x) in a state whose stateId prints as ConnectStarted yields
     * "[ConnectStarted] ---> [x]". MessageFormatter splits off a trailing Throwable argument that
     * no placeholder uses and passes it as the logged exception.
     */
    protected void logInfo(String pattern, Object... args) {
        FormattingTuple format = MessageFormatter.arrayFormat("[" + stateId + "] " + pattern, args);
        LogUtils.LOGI(TAG, format.getMessage(), format.getThrowable());
    }

    /**
     * Hook called by changePresenterState on the outgoing state. It is empty here and overridden
     * by states that own something to stop, as PresenterConnectStartedState does with its
     * reconnect task.
     */
    protected void deactivate() {

    }

    // Interface of PresenterState
    // --------------------------------------------------------------------------------

    @Override
    public void init(GLSurfaceView glSurfaceView) {
        // The first argument differs per method (Init here, Connected for conference actions,
        // WaitSurface for lifecycle calls), while the second is this object's stateId, the state
        // that actually received the call.
        presenter.listener.handleErrorWrongState(RoomPresenterState.Init, stateId, "init");
    }

    @Override
    public void handleSurfaceReady() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitSurface, stateId, "handleSurfaceReady");
    }

    @Override
    public void handleStartConference(Long participantId) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitStart, stateId, "handleStartConference");
    }

    @Override
    public void sendConnectToConference() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "sendConnectToConference");
    }

    @Override
    public void handleConnectToConferenceResponse(ConnectToRoomResponseBean responseBean) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectionRequestSent, stateId, "handleConnectToConferenceResponse");
    }

    @Override
    public void handlePingToRoomResponseBean(PingToRoomResponseBean responseBean) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "handlePingToRoomResponseBean");
    }

    @Override
    public void handleRenameRoomResponseBean(RenameRoomResponseBean responseBean) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "handleRenameRoomResponseBean");
    }

    @Override
    public void handleOffer(boolean startConference, Offer offer) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitOffer, stateId, "handleOffer");
    }

    @Override
    public void sendConferenceAction(ConferenceAPI.Action action, Object value) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "sendConferenceAction");
    }

    @Override
    public void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource copyLinkSource) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "copyLinkToClipboard");
    }

    @Override
    public void onRoomNameClick() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "onRoomNameClick");
    }

    @Override
    public void onPandaClick(PandaDef pandaDef) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "onPandaClick");
    }

    @Override
    public void onPandaBubbleClick(PandaDef pandaDef) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "onPandaBubbleClick");
    }

    @Override
    public void onButtonClick(RoomButtonDef.Id buttonId) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onButtonClick");
    }

    @Override
    public void handleShareImage(Bitmap bitmap) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "handleShareImage");
    }

    @Override
    public void addStorySubmit(Bitmap bitmap, boolean videoCamera, boolean hasCaption) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "addStorySubmit");
    }

    @Override
    public void onParticipantClick(Long participantId) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onParticipantClick");
    }

    @Override
    public void startGame(Html5GameConfig gameConfig) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "startGame");
    }

    @Override
    public void sendMessageToDataChannel(JSONObject message, Consumer<Boolean> onError) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "sendMessageToDataChannel");
    }

    @Override
    public void handleConferenceAction(ConferenceActionBean actionBean) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "handleConferenceAction");
    }

    @Override
    public void handleDisconnect(RoomContract.PresenterListener.DisconnectReason disconnectReason) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "handleDisconnect");
    }

    @Override
    public void goToBackground() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitSurface, stateId, "goToBackground");
    }

    @Override
    public void goToForeground() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitSurface, stateId, "goToForeground");
    }

    @Override
    public void handleChangeRoomParticipant(ParticipantBean participantBean) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "handleChangeRoomParticipant");
    }

    /**
     * Unlike most defaults this is a real action, so back presses work in any state that doesn't
     * override it. The view call is posted through UiUtils.runOnUiThread so that it runs on the UI
     * thread whatever thread delivered the back press.
     */
    @Override
    public void processOnBackPressed() {
        UiUtils.runOnUiThread(() -> presenter.view.showExitFromConferenceDialog());
    }

    @Override
    public void handleExitFromConference(RoomContract.PresenterListener.DisconnectReason disconnectReason, RoomContract.PresenterListener.ExitReason exitReason, boolean removedFromRoom, Runnable disconnectTask) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitSurface, stateId, "handleExitFromConference");
    }

    @Override
    public void destroy() {
        // Neither destroy nor handleExitFromConference has default cleanup. A state that must
        // release anything on exit needs its own override; otherwise the call only produces a
        // wrong-state report.
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitSurface, stateId, "destroy");
    }

    @Override
    public void startLocalVideoTrack(VideoTrack videoTrack) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitOffer, stateId, "startLocalVideoTrack");
    }

    @Override
    public void onCameraFirstFrameAvailable() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitOffer, stateId, "onCameraFirstFrameAvailable");
    }

    @Override
    public void onCameraPaused() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitOffer, stateId, "onCameraPaused");
    }

    @Override
    public void connectToMediaServerError(MediaException mediaException) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitAnswer, stateId, "connectToMediaServerError");
    }

    @Override
    public void connectToMediaServerSuccess(String answerSdp) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitAnswer, stateId, "connectToMediaServerSuccess");
    }

    @Override
    public void connectionChange(PeerConnection.IceConnectionState newState) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "connectionChange");
    }

    @Override
    public void onDataChannelMessage(DataChannel.Buffer buffer) {
        // Data-channel messages, ICE candidate changes and media manager errors are all reported
        // against Connected by default.
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onDataChannelMessage");
    }

    @Override
    public void newCandidate(IceCandidate iceCandidate) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "newCandidate");
    }

    @Override
    public void removeCandidates(IceCandidate[] iceCandidates) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "removeCandidates");
    }

    @Override
    public void internalManagerError(MediaException mediaException) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "internalManagerError");
    }

    /**
     * Left empty, so statistics delivered to a state that doesn't override this are dropped
     * without a wrong-state report.
     */
    @Override
    public void statisticsReady(StatsReport[] statsReports) {
    }

    @Override
    public void startRemoteVideoTrack(Long trackOwnerId, Long streamId, VideoTrack videoTrack) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "startRemoteVideoTrack");
    }

    @Override
    public void stopRemoteVideoTrack(Long participantId, Long streamId) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "stopRemoteVideoTrack");
    }

    @Override
    public void onAudioDeviceChange(AudioDevice audioDevice) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onAudioDeviceChange");
    }

    @Override
    public void onSwitchAudioMute(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onSwitchAudioMute");
    }

    @Override
    public void onSwitchVideoOff(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onSwitchVideoOff");
    }

    @Override
    public void onSwitchCamera(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onSwitchCamera");
    }

    @Override
    public void showMessageDialog(PList<CloudObjLong> messages, boolean fromPush) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "showMessageDialog");
    }

    /**
     * This and the following story-gallery callbacks, up to handleAddedStory, are empty. In states
     * that don't override them they are ignored rather than reported as errors.
     */
    @Override
    public void handleViewGalleryForSelectPhotoStory(boolean force) {

    }

    @Override
    public void handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource source, Bitmap bitmap) {

    }

    @Override
    public void handleSelectedAddStoreError(Throwable error) {

    }

    @Override
    public void handleSelectedAddStoreCancel() {

    }

    @Override
    public void handleAddedStory(AddedStoryEvent event) {

    }

    @Override
    public void switchOnFullscreen(long participantId, boolean isSelf, int totalConferenceParticipants, boolean moderation, boolean isServiceChecked) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "switchOnFullscreen");
    }

    @Override
    public void kickParticipant(long participantId) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "kickParticipant");
    }

    @Override
    public void changeParticipantProperty(long videoOwnerId, String key, String value) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "changeParticipantProperty");
    }

    @Override
    public void onConferenceParticipantClick(long clickedParticipant) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "onConferenceParticipantClick");
    }

    /**
     * Story updates are likewise ignored by default, as is deletedStory below.
     */
    @Override
    public void handleLastStoryChanged(LastStoryChangedEvent event) {

    }

    @Override
    public void deletedStory(Long storyId) {

    }

    /**
     * Reported with WaitStart, unlike galleryAction below, which passes Connected.
     */
    @Override
    public void profileAction() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.WaitStart, stateId, "profileAction");
    }

    @Override
    public void galleryAction() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "galleryAction");
    }

    @Override
    public void moderateParticipant(long participantId, boolean needAddModerator) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "moderateParticipant");
    }

    /**
     * Uses ConnectStarted as the reference state, as do the room-name, panda, ping and rename
     * handlers above.
     */
    @Override
    public void handelUserRoomsLoaded() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "handelUserRoomsLoaded");
    }

    @Override
    public void participantFramePaused() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.ConnectStarted, stateId, "participantFramePaused");
    }

    @Override
    public void stopGame() {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "stopGame");
    }

    @Override
    public void gameLoadingFinished(long elapsed, Integer errorCode) {
        presenter.listener.handleErrorWrongState(RoomPresenterState.Connected, stateId, "gameLoadingFinished");
    }

}
