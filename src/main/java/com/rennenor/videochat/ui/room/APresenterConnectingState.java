/*
 * Handles user actions, media callbacks and server responses for a room presenter whose room is
 * open while it is connecting to, or is already in, a conference. Every piece of state lives on
 * the shared presenter and its roomModel: scheduled futures, media toggles, participant selection,
 * and the story, gallery and game layers. Paid toggles and the message dialog run twice. The first
 * call passes isServiceChecked or needBuy as false and goes through checkAllowedUserService. The
 * second call goes back through the presenter with true, so whichever state is current at that
 * moment performs the action. Leaving always ends in handleExitFromConference, which cancels the
 * timers, tears media down, switches the presenter to PresenterWaitStartState and then runs an
 * optional continuation.
 */
package com.rennenor.videochat.ui.room;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Config;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.game.started.GameStartedRequestBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomRequestBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.services.UserServiceType;
import com.rennenor.videochat.app.InjectHelperKt;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.config.ImageScaleConfig;
import com.rennenor.videochat.events.OpenProfileScreenEvent;
import com.rennenor.videochat.events.OpenRoomsScreenEvent;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.request.PingToRoomRequestExtBean;
import com.rennenor.videochat.router.NavigationScreen;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.story.AddStoryEvent;
import com.rennenor.videochat.story.AddedStoryEvent;
import com.rennenor.videochat.story.LastStoryChangedEvent;
import com.rennenor.videochat.ui.dialog.OnlyOwnerCanRenameRoomDialog;
import com.rennenor.videochat.ui.dialog.RenameRoomDialog;
import com.rennenor.videochat.ui.permission.PermissionChecker;
import com.rennenor.videochat.ui.room.presentation.PandaDef;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;

import io.reactivex.functions.Action;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoTrack;

/**
 * Abstract base for the connecting and conference states; handleExitFromConference tests whether
 * this object is an APresenterConferenceState to decide if media-server teardown is needed.
 */
public abstract class APresenterConnectingState extends APresenterInitializedState {

    /**
     * Package-private; it only passes the state identifier and the owning presenter up to the
     * initialized-state base.
     */
    APresenterConnectingState(RoomPresenterState p, RoomPresenter presenter) {
        super(p, presenter);
    }

    /**
     * The listener is told about the re-entry even when both ids match. If the room is the same,
     * that notification is all that happens. A different room triggers an exit with SWITCH_ROOM
     * that posts no rooms-screen event, and then a start of the new room.
     */
    @Override
    public final void handleStartConference(Long roomId) {
        Long oldRoomId = presenter.roomModel.getRoomId();
        logInfo("Handle start conference, current roomId: {}, new roomId: {}", oldRoomId, roomId);
        presenter.listener.reenter(oldRoomId, roomId);

        if (!oldRoomId.equals(roomId)) {
            // The continuation asks roomModel for the current state instead of using this, because
            // handleExitFromConference has already installed a PresenterWaitStartState by the time
            // it runs the runnable.
            handleExitFromConference(RoomContract.PresenterListener.DisconnectReason.USER_DISCONNECTED,
                    RoomContract.PresenterListener.ExitReason.SWITCH_ROOM, false,
                    () -> presenter.roomModel.getPresenterState().handleStartConference(roomId)
            );
        }
    }

    @Override
    public void handlePingToRoomResponseBean(PingToRoomResponseBean ping) {
        // The cast assumes every ping response came from a PingToRoomRequestBean. The selection is
        // cleared only when the config flag is set, the response is not an error and the scenario
        // is WITH_MESSAGE; sendPing below uses SIMPLE, so its pings never clear the selection
        // here.
        PingToRoomRequestBean request = (PingToRoomRequestBean) ping.getRequest();
        if (presenter.config.isClearParticipantsSelectionAfterAction() && !ping.isError() && request.getData().getScenario() == PingDataBean.Scenario.WITH_MESSAGE) {
            presenter.roomModel.clearParticipantSelection();
            presenter.presentationController.participantSelectionCleared();
        }
    }

    @Override
    public final void startLocalVideoTrack(VideoTrack videoTrack) {
        logInfo("Start local video track: {}", videoTrack);
        presenter.listener.localVideoTrackStarted();
        presenter.renderManager.renderLocalTrack(videoTrack);
        presenter.presentationController.localVideoTrackStarted();
    }

    @Override
    public final void onCameraFirstFrameAvailable() {
        logInfo("Handle first frame from camera");
        presenter.listener.onStartCamera();
        presenter.presentationController.onCameraFirstFrameAvailable();
    }

    @Override
    public final void goToBackground() {
        // Each move to the background arms a shutdown timer on the presenter, and goToForeground
        // disarms it through cancelShutdownTask.
        super.goToBackground();
        scheduleShutdownTask();
    }

    @Override
    public final void goToForeground() {
        super.goToForeground();
        cancelShutdownTask();
    }

    @Override
    public void handleChangeRoomParticipant(ParticipantBean r) {
        if (r.getRoomId().equals(presenter.roomModel.getRoomId())) {
            RoomParticipantBean participant = presenter.userRoomsModel.getUserRoomById(r.getRoomId());
            if (participant != null && participant.getRoom() != null) {
                presenter.roomModel.setRoomName(participant.getRoom().getName());
            }
            // Option 2 of the participant bean is passed to the render manager as this user's
            // moderation flag.
            boolean moderated = r.isOptionSet(2);
            presenter.renderManager.needModerate(r.getUserId(), moderated);
            presenter.presentationController.updateRoomName();
        }
    }

    /**
     * Picks the background timeout in milliseconds and stores the resulting future on the
     * presenter, where cancelShutdownTask can reach it. With no conference Config it returns
     * without scheduling anything, so no background exit is armed.
     */
    private void scheduleShutdownTask() {
        // Any state other than Connected counts as still waiting, so it gets the waiting timeout
        // rather than the normal background one.
        boolean waiting = presenter.roomModel.getPresenterState().stateId != RoomPresenterState.Connected;

        Config conf = presenter.roomModel.getConfig();
        if (conf == null) {
            return;
        }

        long timeout;

        // In this class startLeaveApplication runs just before the gallery or camera picker opens.
        // A background entered less than 5 seconds after that mark gets the image-select timeout:
        // mark at 1000 and background at 4000 gives 3000 < 5000, but background at 7000 gives 6000
        // and falls through.
        Long prepareForLeave = presenter.roomModel.resetLeaveApplicationStart();
        if (prepareForLeave != null && System.currentTimeMillis() - prepareForLeave < TimeUnit.SECONDS.toMillis(5)) {
            timeout = presenter.config.getShareImageConfig().getSelectTimeout();
        } else if (waiting) {
            timeout = conf.getBackgroundWaitingTimeout();
        } else {
            timeout = conf.getBackgroundTimeout();
        }
        logInfo("Schedule conference shutdown task with timeout {} milliseconds", timeout);
        // The task goes through the presenter so the state current when it fires handles the exit;
        // passing true also posts OpenRoomsScreenEvent, and there is no continuation.
        presenter.shutdownConferenceFuture =
                scheduleTask(timeout, () -> presenter.handleExitFromConference(RoomContract.PresenterListener.DisconnectReason.USER_DISCONNECTED,
                        RoomContract.PresenterListener.ExitReason.BACKGROUND_TIMEOUT, true, null));
    }

    @Override
    public final void onSwitchCamera(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        // The camera is switched only after the service check has passed. startTime lets the done
        // callback report the elapsed time: a switch that starts at 10000 ms and finishes at 10350
        // ms reports 350.
        if (isServiceChecked) {
            long startTime = System.currentTimeMillis();
            presenter.renderManager.startSwitchCamera();
            presenter.mediaManager.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFront) {
                    // A null source skips only the analytics call; the render manager still leaves
                    // switching mode with the new facing.
                    if (source != null) {
                        presenter.listener.cameraFlipped(isFront, System.currentTimeMillis() - startTime, source);
                    }
                    presenter.renderManager.endSwitchCamera(isFront);
                }

                @Override
                public void onCameraSwitchError(String s) {
                    // ignore
                }
            });
        } else {
            BusinessAnalyticsTracker.PaymentSource paymentSource = BusinessAnalyticsTracker.PaymentSource.unknown;
            // Maps gesture and button to their own payment sources; any other source stays unknown
            // for the purchase screen.
            switch (source) {
                case gesture:
                    paymentSource = BusinessAnalyticsTracker.PaymentSource.flipCameraGesture;
                    break;
                case button:
                    paymentSource = BusinessAnalyticsTracker.PaymentSource.flipCameraButton;
                    break;
            }

            // Once BACK_CAMERA is available, the call re-enters through the presenter with
            // isServiceChecked true, so the current state performs the switch.
            checkAllowedUserService(paymentSource, UserServiceType.BACK_CAMERA, () -> presenter.onSwitchCamera(source, true));
        }
    }

    @Override
    public final void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource source) {
        logInfo("Handle copy link to clipboard from: {}", source);
        Long roomId = presenter.roomModel.getRoomId();
        Activity activity = presenter.view.getViewActivity();
        // With no room id or no live activity, the method returns quietly and nothing is recorded
        // in analytics.
        if (roomId == null || activity == null) {
            return;
        }
        presenter.listener.copyLinkToClipboard(source);
        presenter.inviteManager.copyLinkToClipboard(activity, source, roomId);
    }

    @Override
    public final void onRoomNameClick() {
        logInfo("Handle room name click");
        Long roomId = presenter.roomModel.getRoomId();
        // Only a room found in the cached user rooms can be renamed; a missing room shows the
        // generic operation error on the UI thread.
        RoomParticipantBean room = presenter.userRoomsModel.getUserRoomById(roomId);
        if (room == null) {
            UiUtils.runOnUiThread(presenter.view::showOperationError);
            return;
        }

        // Ownership is decided by comparing the room owner id with the signed-in user's id. The
        // rename dialog receives the configured maximum length and the current name, and its
        // result arrives in handleRenameRoomResponseBean.
        if (room.getRoom().getOwnerId().equals(presenter.signModel.getUserBean().getId())) {
            presenter.getStatsRegistrar().navigateToRenameRoom(BusinessAnalyticsTracker.RenameRoomSource.conferenceRoomName);
            UiUtils.runOnUiThread(() ->
                    presenter.view.runOnActivityContext(new RenameRoomDialog(presenter.appBus, presenter.getStatsRegistrar(), presenter.getConfig().getRoomNameMaxLength(),
                            roomId, presenter.roomModel.getRoomName())));
        } else {
            UiUtils.runOnUiThread(() -> presenter.view.runOnActivityContext(new OnlyOwnerCanRenameRoomDialog()));
        }
    }

    @Override
    public void handleRenameRoomResponseBean(RenameRoomResponseBean r) {
        // On success the new name is read back from the original request, because only the
        // response's error flag is checked.
        if (!r.isError()) {
            RenameRoomRequestBean request = (RenameRoomRequestBean) r.getRequest();
            presenter.roomModel.setRoomName(request.getRoomName());
            presenter.presentationController.updateRoomName();
        }
    }

    @Override
    public final void onPandaClick(PandaDef panda) {
        logInfo("Handle panda click");
        presenter.presentationController.clickOnPanda(panda);
    }

    @Override
    public final void onPandaBubbleClick(PandaDef panda) {
        // When the config flag is off, the tap is ignored without logging; when it is on, the link
        // is copied with the panda-bubble source.
        if (presenter.config.isCopyLinkPandaBubbleTapEnabled()) {
            logInfo("Handle panda bubble click");
            copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource.conferenceAlonePandaBubble);
        }
    }

    @Override
    public final void onButtonClick(RoomButtonDef.Id id) {
        logInfo("Handle button click: {}", id);

        switch (id) {
            case ADD_STORY_OVER_GALLERY:
                startAddStoryOverGallery();
                break;
            case GALLERY:
                galleryAction();
                break;
            case LOCK:
                Long roomId = presenter.roomModel.getRoomId();
                // The dialog is opened for the opposite of the room's current lock state, and the
                // one room id is wrapped as a singleton list.
                boolean lockAction = !presenter.userRoomsModel.isRoomLocked(roomId);
                UiUtils.runOnUiThread(() -> presenter.view.showLockRoomDialog(lockAction, Collections.singletonList(roomId),
                        BusinessAnalyticsTracker.RoomActionType.button, null, null));
                break;
            case FLIP_CAMERA:
                presenter.onSwitchCamera(BusinessAnalyticsTracker.ConferenceActionSource.button, false);
                break;
            case MIC:
            case MIC_MUTE:
                onSwitchAudioMute(BusinessAnalyticsTracker.ConferenceActionSource.button, false);
                break;
            case VIDEO_ON:
            case VIDEO_OFF:
                onSwitchVideoOff(BusinessAnalyticsTracker.ConferenceActionSource.button, false);
                break;
            case AUDIO_DEVICE:
                final IAudioDeviceManager audioDeviceManager = presenter.roomModel.getAudioDeviceManager();
                if (audioDeviceManager != null) {
                    UiUtils.runOnUiThread(() -> presenter.view.showSelectAudioDeviceDialog(audioDeviceManager));
                }
                break;
            case GAME:
                int roomParticipantCount = presenter.roomModel.getRoomParticipantsCount();
                // One is added to the size of the other-participants list, so a conference with
                // two other people reports 3.
                int conferenceParticipantCount = presenter.roomModel.getConferenceOtherParticipants().size() + 1;
                UiUtils.runOnUiThread(() -> presenter.view.showSelectGameDialog(roomParticipantCount, conferenceParticipantCount));
                break;
            case ADD_STORY_OVER_CAMERA:
                startAddStoryOverCamera();
                break;
            case ADD_STORY_RETRY_OVER_GALLERY:
                // The retry variants differ from the first attempts only by the isRetry flag they
                // send to analytics.
                addStoryOverGallery(true);
                break;
            case ADD_STORY_OVER_EXTERNAL_GALLERY:
                // This path opens the system gallery directly through the presenter and skips the
                // tapAddStoryButton analytics that addStoryOverGallery records.
                presenter.handleViewGalleryForSelectPhotoStory(false);
                break;
            case ADD_STORY_RETRY_OVER_CAMERA:
                showCameraForSelectPhotoStory(true);
                break;
            case ADD_STORY_CANCEL:
                addingStoryCancel(BusinessAnalyticsTracker.CancelAddStoryType.user);
                break;
            case OPEN_STORIES:
                openViewStories(BusinessAnalyticsTracker.OpenStoryType.user);
                break;
            case VIEW_STORIES_CLOSE:
                viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.close);
                break;
            case VIEW_STORIES_END:
                viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.end);
                break;
            case VIEW_STORIES_END_BY_NEXT:
                viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.next);
                break;
            case INVITE:
                // Being single in the room reports the emptyRoom invite source and position;
                // otherwise both are reported as alone.
                if (presenter.roomModel.isSingleInRoom()) {
                    handleInviteFriend(BusinessAnalyticsTracker.InviteSource.emptyRoom, BusinessAnalyticsTracker.InvitePosition.emptyRoom);
                } else {
                    handleInviteFriend(BusinessAnalyticsTracker.InviteSource.alone, BusinessAnalyticsTracker.InvitePosition.alone);
                }
                break;
            case LINK:
                // Alone in the room gives emptyRoom. With others present, the source is alone
                // while participants are still awaited, and notAlone otherwise.
                BusinessAnalyticsTracker.CopyLinkSource linkSource = BusinessAnalyticsTracker.CopyLinkSource.emptyRoom;
                boolean isSingleInRoom = presenter.roomModel.isSingleInRoom();
                if (!isSingleInRoom) {
                    boolean waiting = presenter.roomModel.isWaitingParticipants();
                    linkSource = BusinessAnalyticsTracker.CopyLinkSource.notAlone;
                    if (waiting) {
                        linkSource = BusinessAnalyticsTracker.CopyLinkSource.alone;
                    }
                }
                copyLinkToClipboard(linkSource);
                break;
            case PING_SELECTED:
                // PING_SELECTED sends only to the selected ids; PING passes null, so no recipient
                // list is set on the request.
                sendPing(presenter.roomModel.getSelectedParticipantIds());
                break;
            case PING:
                sendPing(null);
                break;
            case PING_CANCEL:
                presenter.presentationController.cancelSendPing();
                break;
            case MESSAGE_SELECTED:
                presenter.showMessageDialog(presenter.roomModel.getSelectedParticipantIds(), false);
                break;
            case MESSAGE:
                presenter.showMessageDialog(null, false);
                break;
            case VIEW_GALLERY_CANCEL:
                viewOwnGalleryCancel();
                break;
        }
    }

    /**
     * Records the tap, then uses the in-app gallery when the story config asks for it, or the
     * external picker otherwise. Before the permission check, the leave-application mark is set so
     * a background caused by the permission flow gets the image-select timeout.
     */
    private void addStoryOverGallery(boolean isRetry) {
        logInfo("Open select story photo over gallery");
        presenter.listener.getStatsRegistrar().tapAddStoryButton(BusinessAnalyticsTracker.StorySource.gallery, isRetry, presenter.roomModel.getStoriesCount());
        if (presenter.getConfig().getStoryConfig().isInternalGallery()) {
            presenter.roomModel.startLeaveApplication();
            UiUtils.runOnUiThread(() -> presenter.permissionChecker.checkChoosePhotoPermissions(new PermissionChecker.CheckCallback() {
                @Override
                public void allPermissionsGranted() {
                    // Granted permissions open the internal gallery, and denied ones fall back to
                    // the external picker. Both callbacks go through the presenter so the current
                    // state handles them.
                    presenter.handleViewGalleryForSelectPhotoStory(true);
                }

                @Override
                public void somePermissionsDenied() {
                    presenter.handleViewGalleryForSelectPhotoStory(false);
                }
            }));
        } else {
            handleViewGalleryForSelectPhotoStory(false);
        }
    }

    /**
     * Runs asynchronously: the availability query runs on the job scheduler and its result is
     * handled on the UI scheduler. An error counts as available, so a failed check still runs the
     * action. An unavailable service opens the purchase screen with the given payment source and
     * service type instead.
     */
    protected void checkAllowedUserService(BusinessAnalyticsTracker.PaymentSource source, UserServiceType serviceType, Action action) {
        presenter.userServiceDataProvider.isUserServiceAvailable(serviceType)
                .onErrorReturnItem(true)
                .observeOn(presenter.interactorSchedulers.ui())
                .doOnSuccess(aBoolean -> {
                    if (aBoolean) {
                        action.run();
                    } else {
                        InjectHelperKt.getAppRouter().navigateTo(new NavigationScreen.ShowPurchase(source, serviceType));
                    }
                })
                .subscribeOn(presenter.interactorSchedulers.job())
                .subscribe();
    }

    private void handleInviteFriend(BusinessAnalyticsTracker.InviteSource source, BusinessAnalyticsTracker.InvitePosition invitePosition) {
        // The invite is dropped without notice when the room id, room name or activity is missing.
        // The button tap is recorded before the invite manager runs.
        Long roomId = presenter.roomModel.getRoomId();
        String roomName = presenter.roomModel.getRoomName();
        Activity activity = presenter.view.getViewActivity();
        if (roomId == null || roomName == null || activity == null) {
            return;
        }
        presenter.getStatsRegistrar().registerButtonTap("room", "inviteFriends");
        presenter.inviteManager.makeInvite(activity, source, invitePosition, roomId, roomName);
    }


    @Override
    public final void onParticipantClick(Long participantId) {
        logInfo("Handle on participant click: {}", participantId);
        // -1 and 1 are the invite placeholders on the left and right of the friend list
        if (participantId == -1) {
            handleInviteFriend(BusinessAnalyticsTracker.InviteSource.alone, BusinessAnalyticsTracker.InvitePosition.aloneFriendListInviteLeft);
        } else if (participantId == 1) {
            handleInviteFriend(BusinessAnalyticsTracker.InviteSource.alone, BusinessAnalyticsTracker.InvitePosition.aloneFriendListInviteRight);
        } else {
            // Every other id is treated as a real participant and handed to the presentation
            // controller.
            presenter.presentationController.clickOnParticipant(participantId);
        }
    }

    @Override
    public final void onSwitchAudioMute(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        if (isServiceChecked) {
            // Toggles the microphone from its current state: enabled true becomes false and shows
            // the muted-mic icon. The buttons are then rebuilt so MIC and MIC_MUTE match the new
            // state.
            boolean enabled = !presenter.mediaManager.isLocalAudioEnabled();
            presenter.mediaManager.setLocalAudioEnabled(enabled);
            presenter.renderManager.setMutedMicIconVisible(!enabled);
            presenter.presentationController.rebuildButtons();
            presenter.listener.onAudioTrackEnable(enabled, source);
        } else {
            // Gesture and button map to muteGesture and muteButton; any other source stays
            // unknown.
            BusinessAnalyticsTracker.PaymentSource paymentSource = BusinessAnalyticsTracker.PaymentSource.unknown;
            switch (source) {
                case gesture:
                    paymentSource = BusinessAnalyticsTracker.PaymentSource.muteGesture;
                    break;
                case button:
                    paymentSource = BusinessAnalyticsTracker.PaymentSource.muteButton;
                    break;
            }
            checkAllowedUserService(paymentSource, UserServiceType.MUTE_SOUND, () -> presenter.onSwitchAudioMute(source, true));
        }
    }

    @Override
    public final void onSwitchVideoOff(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked) {
        // Unlike the microphone toggle, this changes no render-manager icon. The unchecked path
        // always reports turnOffVideoButton, whatever the source.
        if (isServiceChecked) {
            boolean enabled = !presenter.mediaManager.isLocalVideoEnabled();
            presenter.mediaManager.setLocalVideoEnabled(enabled);
            presenter.presentationController.rebuildButtons();
            presenter.listener.onVideoTrackEnable(enabled, source);
        } else {
            checkAllowedUserService(BusinessAnalyticsTracker.PaymentSource.turnOffVideoButton, UserServiceType.VIDEO_OFF, () -> presenter.onSwitchVideoOff(source, true));
        }
    }

    @Override
    public final void profileAction() {
        logInfo("Open profile");
        // Fullscreen conference takes priority and gives zoomSelf. Being single in the room gives
        // emptyRoom, and anything else stays alone.
        BusinessAnalyticsTracker.OpenProfileSource source = BusinessAnalyticsTracker.OpenProfileSource.alone;
        if (presenter.roomModel.isConferenceFullscreen()) {
            source = BusinessAnalyticsTracker.OpenProfileSource.zoomSelf;
        } else if (presenter.roomModel.isSingleInRoom()) {
            source = BusinessAnalyticsTracker.OpenProfileSource.emptyRoom;
        }
        presenter.appBus.postOverBackground(new OpenProfileScreenEvent(source));
    }

    @Override
    public void handelUserRoomsLoaded() {
        logInfo("User rooms loaded");
        List<CloudObjLong> participants = presenter.roomModel.getRoomParticipants();
        for (CloudObjLong l : presenter.roomModel.getSelectedParticipantIds()) {
            Long id = l.getValue();
            if (!contains(participants, id)) {
                presenter.roomModel.setParticipantSelected(id, false);
            }
        }
        presenter.presentationController.userRoomsLoaded();
    }

    /**
     * Linear scan that compares by value with equals; a null list counts as not containing
     * anything.
     */
    private boolean contains(List<CloudObjLong> list, Long v) {
        if (list != null) {
            for (CloudObjLong l : list) {
                if (l.getValue().equals(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void handleExitFromConference(RoomContract.PresenterListener.DisconnectReason disconnectReason, RoomContract.PresenterListener.ExitReason reason, boolean runInAppBusThread,
                                               Runnable runAfterDisconnect) {
        logInfo("Handle exit from conference by reason: {}, disconnect reason: {}, with need exit: {}", reason, disconnectReason, runInAppBusThread);
        // Both timers are cancelled first, so neither the background shutdown nor the ping can
        // fire against a conference that is being torn down.
        cancelShutdownTask();
        stopPingTask();
        // Media teardown applies only to conference states. The exit action is sent before
        // rendering stops and before the media server is disconnected.
        if (this instanceof APresenterConferenceState) {
            // Reads the state held by roomModel, so the disconnect is reported only when the
            // current state is Connected.
            if (presenter.roomModel.getPresenterState().stateId == RoomPresenterState.Connected) {
                presenter.listener.disconnectedFromMediaServer(disconnectReason);
            }
            sendConferenceAction(ConferenceAPI.Action.exit, null);
            presenter.renderManager.stopRenderAllParticipantTracks();
            presenter.presentationController.disconnectFromConference();
            presenter.mediaManager.disconnectFromMediaServer();
        }
        // The audio device manager is read now into a final local and stopped later on the UI
        // thread; a null manager is skipped.
        final IAudioDeviceManager audioDeviceManager = presenter.roomModel.getAudioDeviceManager();
        UiUtils.runOnUiThread(() -> {
            if (audioDeviceManager != null) {
                audioDeviceManager.stop();
            }
        });

        // Local audio and video are re-enabled so the next conference starts from the default
        // unmuted, camera-on state.
        presenter.mediaManager.setLocalAudioEnabled(true);
        presenter.mediaManager.setLocalVideoEnabled(true);

        presenter.presentationController.exitFromConference();

        presenter.roomModel.clearConferenceInfo();
        // From here roomModel holds the wait-start state, which the continuation built by
        // handleStartConference depends on.
        changePresenterState(new PresenterWaitStartState(presenter));

        presenter.listener.exitFromConference(reason);
        if (runInAppBusThread) {
            presenter.appBus.post(new OpenRoomsScreenEvent());
        }
        if (runAfterDisconnect != null) {
            runAfterDisconnect.run();
        }
    }

    /**
     * cancel(true) may interrupt a task that is already running. Clearing the field makes repeated
     * calls harmless and leaves room for scheduleShutdownTask to store a new future.
     */
    final void cancelShutdownTask() {
        if (presenter.shutdownConferenceFuture != null) {
            logInfo("Stop conference shutdown task");
            presenter.shutdownConferenceFuture.cancel(true);
            presenter.shutdownConferenceFuture = null;
        }
    }

    /**
     * Also cancels the stats-reports future; each future is checked and cleared on its own.
     */
    final void stopPingTask() {
        if (presenter.pingFuture != null) {
            logInfo("Stop conference ping task");
            presenter.pingFuture.cancel(true);
            presenter.pingFuture = null;
        }
        if (presenter.statsReportsFuture != null) {
            presenter.statsReportsFuture.cancel(true);
            presenter.statsReportsFuture = null;
        }
    }

    private void sendPing(PList<CloudObjLong> subList) {
        // The listener is told before the request is built. The scenario is always SIMPLE, and
        // recipients are set only for a non-null subList.
        presenter.listener.pingWindowOpened();
        PingDataBean data = new PingDataBean();
        data.setScenario(PingDataBean.Scenario.SIMPLE);
        PingToRoomRequestExtBean requestExtBean = new PingToRoomRequestExtBean();
        requestExtBean.setRoomId(presenter.roomModel.getRoomId());
        requestExtBean.setData(data);
        if (subList != null) {
            requestExtBean.setRecipientIds(subList);
        }

        // friendsCount uses the selection size when any participant is selected, even when the
        // PING button passed null. Otherwise it is the room participants minus the local user: 5
        // in the room with none selected gives 4.
        int selectedCount = presenter.roomModel.getSelectedParticipantsCount();
        if (selectedCount > 0) {
            requestExtBean.setFriendsSelected(true);
            requestExtBean.setFriendsCount(selectedCount);
        } else {
            requestExtBean.setFriendsSelected(false);
            requestExtBean.setFriendsCount(presenter.roomModel.getRoomParticipantsCount() - 1);
        }
        // The request goes out over the background bus, and the sending UI starts right after.
        presenter.appBus.postOverBackground(requestExtBean);
        presenter.presentationController.startSendPing();
    }

    @Override
    public void showMessageDialog(PList<CloudObjLong> subList, boolean needBuy) {
        // needBuy false means the MESSAGES service has not been checked yet; the else branch
        // checks it and re-enters through the presenter with true.
        if (needBuy) {
            BusinessAnalyticsTracker.MessagePosition position = BusinessAnalyticsTracker.MessagePosition.notAlone;
            boolean waiting = presenter.roomModel.isWaitingParticipants();
            // Outside the waiting case the position stays notAlone. While waiting, any list that
            // is not exactly one id, an empty one included, counts as many.
            if (waiting) {
                if (subList == null) {
                    position = BusinessAnalyticsTracker.MessagePosition.alone;
                } else {
                    if (subList.size() == 1) { // Выбрали одного друга.
                        position = BusinessAnalyticsTracker.MessagePosition.aloneSelectedOne;
                    } else { // Выбрали нескольких.
                        position = BusinessAnalyticsTracker.MessagePosition.aloneSelectedMany;
                    }
                }
            }

            PingToRoomRequestExtBean requestExtBean = new PingToRoomRequestExtBean();
            requestExtBean.setRoomId(presenter.roomModel.getRoomId());
            requestExtBean.setMessagePosition(position);
            if (subList != null) {
                requestExtBean.setRecipientIds(subList);
            }

            // Here friendsCount is the subList size, not the model's selection count used by
            // sendPing; with no subList it is the participants minus one. No ping data or scenario
            // is set before the dialog gets the bean.
            if (subList != null) {
                requestExtBean.setFriendsSelected(true);
                requestExtBean.setFriendsCount(subList.size());
            } else {
                requestExtBean.setFriendsSelected(false);
                requestExtBean.setFriendsCount(presenter.roomModel.getRoomParticipantsCount() - 1);
            }

            UiUtils.runOnUiThread(() -> presenter.view.showPingMessageDialog(requestExtBean));
        } else {
            checkAllowedUserService(BusinessAnalyticsTracker.PaymentSource.messagesButton, UserServiceType.MESSAGES, () -> presenter.showMessageDialog(subList, true));
        }
    }

    private void startAddStoryOverGallery() {
        // An adding-story model that still exists, such as one hidden by a conference cancel or an
        // error, is shown again instead of starting a new pick.
        AddingStoryModel addingStoryModel = presenter.roomModel.getAddingStoryModel();
        if (addingStoryModel != null) {
            addingStoryModel.setVisible(true);
            presenter.presentationController.startPreviewAddingPhoto(true);
        } else {
            addStoryOverGallery(false);
        }
    }

    private void startAddStoryOverCamera() {
        // Same resume rule as the gallery path: a kept photo is shown again rather than opening
        // the camera.
        AddingStoryModel addingStoryModel = presenter.roomModel.getAddingStoryModel();
        if (addingStoryModel != null) {
            addingStoryModel.setVisible(true);
            presenter.presentationController.startPreviewAddingPhoto(true);
        } else {
            showCameraForSelectPhotoStory(false);
        }
    }

    @Override
    public void handleViewGalleryForSelectPhotoStory(boolean internal) {
        logInfo("Open select story photo from gallery, internal: {}", internal);
        // The internal gallery is only a presentation layer flagged on roomModel. The external
        // picker sets the leave-application mark first, then returns an image scaled to the story
        // config.
        if (internal) {
            presenter.listener.getStatsRegistrar().galleryOpened(BusinessAnalyticsTracker.GalleryType.internal, BusinessAnalyticsTracker.OpenGalleryFeature.story);
            presenter.roomModel.setShowingInternalGallery(true);
            presenter.presentationController.startShowInternalGallery();
        } else {
            presenter.roomModel.startLeaveApplication();
            ImageScaleConfig imageScaleConfig = presenter.config.getStoryConfig().getImageScaleConfig();
            // The three handlers cover a picked bitmap, a failure, and completion with no item,
            // which is treated as a cancel. Each goes through the presenter.
            presenter.view.showSelectImageFromGallery(BusinessAnalyticsTracker.OpenGalleryFeature.story,
                    imageScaleConfig.getScaleImageIntoWidth(),
                    imageScaleConfig.getScaleImageIntoHeight())
                    .subscribe(
                            bitmap -> presenter.handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource.gallery, bitmap),
                            error -> presenter.handleSelectedAddStoreError(error),
                            () -> presenter.handleSelectedAddStoreCancel());
        }
    }

    /**
     * Records the tap with the camera source and sets the leave-application mark before the camera
     * opens; its results go to the same presenter handlers as the gallery.
     */
    private void showCameraForSelectPhotoStory(boolean isRetry) {
        logInfo("Open select story photo from camera");
        presenter.listener.getStatsRegistrar().tapAddStoryButton(BusinessAnalyticsTracker.StorySource.camera, isRetry, presenter.roomModel.getStoriesCount());
        presenter.roomModel.startLeaveApplication();
        ImageScaleConfig imageScaleConfig = presenter.config.getStoryConfig().getImageScaleConfig();
        presenter.view.showTakePhotoFromCamera(BusinessAnalyticsTracker.OpenCameraFeature.story,
                imageScaleConfig.getScaleImageIntoWidth(), imageScaleConfig.getScaleImageIntoHeight())
                .subscribe(
                        bitmap -> presenter.handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource.camera, bitmap),
                        error -> presenter.handleSelectedAddStoreError(error),
                        () -> presenter.handleSelectedAddStoreCancel());
    }

    @Override
    public void handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource source, Bitmap image) {
        // When a conference with others forces the story layers closed, the picked image is
        // dropped.
        if (closeStoriesPresentationIfConference()) {
            return;
        }

        logInfo("Switch add story mode. Photo dimension: {}x{}", image.getWidth(), image.getHeight());
        // A new visible model replaces any earlier one. Stories are closed before the gallery is
        // cancelled, which stops viewOwnGalleryCancel from reopening the stories view.
        presenter.roomModel.setAddingStoryModel(new AddingStoryModel(true, image, source));
        presenter.presentationController.startPreviewAddingPhoto(false);
        viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.addItem);
        viewOwnGalleryCancel();
    }

    @Override
    public void handleSelectedAddStoreCancel() {
        if (closeStoriesPresentationIfConference()) {
            return;
        }

        // Cancelling the pick returns to the stories view only if it was open before.
        if (presenter.roomModel.isShowingStories()) {
            logInfo("Return to view stores mode after select photo");
            presenter.presentationController.startShowStories();
        }
    }

    @Override
    public void handleSelectedAddStoreError(Throwable e) {
        // The error is sent to Crashlytics. The stories view closes, and an adding-story model is
        // hidden but kept, so a later add-story button can resume it.
        logInfo("Error while select image for add story");
        FirebaseCrashlytics.getInstance().recordException(e);
        if (presenter.roomModel.isShowingStories()) {
            presenter.roomModel.setShowingStories(false);
            presenter.presentationController.stopShowStories();
        }

        if (presenter.roomModel.isAddingStory()) {
            presenter.roomModel.getAddingStoryModel().setVisible(false);
            presenter.presentationController.stopPreviewAddingPhoto();
        }
    }

    /**
     * Returns true when at least one other person is in the conference and the story config does
     * not keep layers open. In that case it closes adding, viewing and the internal gallery, and
     * returns true even when none of them was open.
     */
    boolean closeStoriesPresentationIfConference() {
        if (presenter.getConfig().getStoryConfig().isNoCloseOnConference()) {
            return false;
        }

        int conference = presenter.roomModel.getConferenceOtherParticipants().size();
        if (conference > 0) {
            // The conference cancel type hides the pending photo instead of discarding it.
            if (presenter.roomModel.isAddingStory()) {
                addingStoryCancel(BusinessAnalyticsTracker.CancelAddStoryType.conference);
            }

            if (presenter.roomModel.isShowingStories()) {
                viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.conference);
            }

            if (presenter.roomModel.isShowingInternalGallery()) {
                viewOwnGalleryCancel();
            }
            return true;
        }

        return false;
    }

    void addingStoryCancel(BusinessAnalyticsTracker.CancelAddStoryType byWho) {
        logInfo("Cancel add story by: {}", byWho);
        // The cancel is recorded with the current stories count. Only the conference type keeps
        // the model, hidden; every other type discards the photo.
        presenter.listener.getStatsRegistrar().cancelAddStory(byWho, presenter.roomModel.getStoriesCount());
        if (byWho != BusinessAnalyticsTracker.CancelAddStoryType.conference) {
            presenter.roomModel.setAddingStoryModel(null);
        } else {
            AddingStoryModel added = presenter.roomModel.getAddingStoryModel();
            if (added != null) {
                added.setVisible(false);
            }
        }
        presenter.presentationController.stopPreviewAddingPhoto();
    }

    void viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType byWho) {
        // Guarded by the showing flag, so repeated calls record the close only once.
        if (presenter.roomModel.isShowingStories()) {
            logInfo("Close view stories by {}", byWho);
            presenter.listener.getStatsRegistrar().closeStory(byWho, presenter.roomModel.getNewStoriesCount(), presenter.roomModel.getStoriesCount());
            presenter.roomModel.setShowingStories(false);
            presenter.presentationController.stopShowStories();
        }
    }

    void viewOwnGalleryCancel() {
        // Does nothing unless the internal gallery is showing; after closing it, the stories view
        // comes back if its flag is still set.
        if (presenter.roomModel.isShowingInternalGallery()) {
            logInfo("Cancel view own gallery");
            presenter.listener.getStatsRegistrar().galleryClosed(BusinessAnalyticsTracker.GalleryType.internal, BusinessAnalyticsTracker.OpenGalleryFeature.story);
            presenter.roomModel.setShowingInternalGallery(false);
            presenter.presentationController.stopShowInternalGallery();
            if (presenter.roomModel.isShowingStories()) {
                logInfo("Return to view stores mode after select photo");
                presenter.presentationController.startShowStories();
            }
        }
    }

    @Override
    public void startGame(Html5GameConfig config) {
        // The game-started request is posted before the local game model is created. The model is
        // stored before the presentation controller and render manager switch into game mode.
        GameStartedRequestBean bean = new GameStartedRequestBean();
        bean.setRoomId(presenter.roomModel.getRoomId());
        bean.setGameName(config.getName());
        presenter.appBus.postOverBackground(bean);
        GameModel gameModel = new GameModel(config);
        presenter.roomModel.setGameModel(gameModel);
        presenter.presentationController.startGame(presenter);
        presenter.renderManager.setGameMode(gameModel);
    }

    @Override
    public void gameLoadingFinished(long elapsed, Integer errorCode) {
        GameModel gameModel = presenter.roomModel.getGameModel();
        // Loading results are reported only while a game model exists; errorCode may be null.
        if (gameModel != null) {
            BusinessAnalyticsTracker.GameOrientation orientation = gameModel.getGameConfig().isHorizontal() ? BusinessAnalyticsTracker.GameOrientation.landscape : BusinessAnalyticsTracker.GameOrientation.portrait;
            presenter.listener.gameLoadingFinished(gameModel.getGameConfig().getGameId(), presenter.roomModel.getRoomParticipantsCount(), presenter.roomModel.getConferenceOtherParticipants().size() + 1, orientation, elapsed, errorCode);
        }
    }

    @Override
    public void stopGame() {
        GameModel gameModel = presenter.roomModel.getGameModel();
        if (gameModel != null) {
            // Duration is truncated to whole seconds: 125900 ms reports 125.
            long gameSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - gameModel.getStartTime());
            BusinessAnalyticsTracker.GameOrientation orientation = gameModel.getGameConfig().isHorizontal() ? BusinessAnalyticsTracker.GameOrientation.landscape : BusinessAnalyticsTracker.GameOrientation.portrait;
            presenter.listener.closeGame(gameModel.getGameConfig().getGameId(), presenter.roomModel.getRoomParticipantsCount(), presenter.roomModel.getConferenceOtherParticipants().size() + 1, orientation, gameSeconds);
            // The model is cleared only after the close has been reported. Render and presentation
            // leave game mode even when no model was set.
            presenter.roomModel.setGameModel(null);
        }

        presenter.renderManager.setGameMode(null);
        presenter.presentationController.stopGame();
    }

    @Override
    public void processOnBackPressed() {
        // Each press closes one layer, in this priority: game, internal gallery, adding story,
        // stories. Only when none is open does the press go to the base state.
        if (presenter.roomModel.getGameModel() != null) {
            stopGame();
        } else if (presenter.roomModel.isShowingInternalGallery()) {
            viewOwnGalleryCancel();
        } else if (presenter.roomModel.isAddingStory()) {
            addingStoryCancel(BusinessAnalyticsTracker.CancelAddStoryType.back);
        } else if (presenter.roomModel.isShowingStories()) {
            viewStoriesClose(BusinessAnalyticsTracker.CloseStoryType.back);
        } else {
            super.processOnBackPressed();
        }
    }

    @Override
    public void addStorySubmit(Bitmap image, boolean withText, boolean withDrawing) {
        // Ignored unless a story is being added. The buffer is presized to the uncompressed bitmap
        // size, row bytes times height, and the JPEG quality comes from the story image config.
        if (presenter.roomModel.isAddingStory()) {
            logInfo("Submit add story. Photo dimension: {}x{}", image.getWidth(), image.getHeight());
            ImageScaleConfig imageScaleConfig = presenter.config.getStoryConfig().getImageScaleConfig();
            ByteArrayOutputStream stream = new ByteArrayOutputStream(image.getRowBytes() * image.getHeight());
            image.compress(Bitmap.CompressFormat.JPEG, imageScaleConfig.getJpegCompressionLevel(), stream);

            Long roomId = presenter.roomModel.getRoomId();
            // The source comes from the current adding model, which stays in place until
            // handleAddedStory learns the outcome.
            presenter.appBus.postOverBackground(new AddStoryEvent(presenter.roomModel.getAddingStoryModel().getSource(), roomId, stream.toByteArray(), withText, withDrawing));
        }
    }

    @Override
    public void handleAddedStory(AddedStoryEvent event) {
        logInfo("Story added result: {}", event);
        // Success discards the adding model and closes both story layers. An error keeps the model
        // and reopens its preview, so the user can submit again.
        if (event.error == null) {
            presenter.listener.getStatsRegistrar().addStory(event.initEvent.source, presenter.roomModel.getStoriesCount(), presenter.roomModel.getRoomParticipantsCount(),
                    presenter.roomModel.getConferenceOtherParticipants().size() + 1, event.initEvent.isText, event.initEvent.isDrawing);
            presenter.roomModel.setAddingStoryModel(null);
            presenter.roomModel.setShowingStories(false);
            presenter.presentationController.stopPreviewAddingPhoto();
            presenter.presentationController.stopShowStories();
        } else {
            presenter.listener.getStatsRegistrar().addStoryError(presenter.roomModel.getStoriesCount(), event.error);
            presenter.view.showConferenceError(event.error);
            presenter.presentationController.startPreviewAddingPhoto(true);
        }
    }

    @Override
    public void handleLastStoryChanged(LastStoryChangedEvent event) {
        // Events for other rooms are ignored.
        if (!event.roomId.equals(presenter.roomModel.getRoomId())) {
            // not affected
            return;
        }

        logInfo("Last story in room changed: {}", event);
        presenter.presentationController.lastStoryChanged();
    }

    @Override
    public void deletedStory(Long roomId) {
        logInfo("Deleted story in room '{}'", roomId);
        // roomId must not be null. Restarting the stories view while it is showing refreshes it
        // for the current room.
        if (roomId.equals(presenter.roomModel.getRoomId()) && presenter.roomModel.isShowingStories()) {
            presenter.presentationController.startShowStories();
        }
    }
}
