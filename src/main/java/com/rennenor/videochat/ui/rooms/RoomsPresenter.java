/*
 * Drives the room-list screen: each view action becomes a stats call plus a request bean or event
 * posted over AppBus in the background. The replies come back to the @BusSubscribe(handlerUI =
 * true) handlers, which hide the loading indicator, report errors, log stats and refresh the list.
 * Resume registers the presenter on the bus, refreshes the rooms and starts a one-minute redraw
 * timer; Pause undoes both. The isRoomFull flag carries state from a join click to its join
 * response, and roomActionType and multiSelection feed every leave-room stat. A successful create,
 * join or connect ends in connectToRoom, which opens the conference screen only after the
 * permission check passes.
 */
package com.rennenor.videochat.ui.rooms;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.avatar.AvatarUploadedEvent;
import com.ralvilin.android.app.user.profile.ProfileUpdatedEvent;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomRequestBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomResponseBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.events.OpenConferenceScreenEvent;
import com.rennenor.videochat.events.OpenProfileScreenEvent;
import com.rennenor.videochat.instagram.GoToInstagramEvent;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.rooms.IUserRoomsModel;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.rooms.events.UserRoomsFirstRefreshEvent;
import com.rennenor.videochat.rooms.events.UserRoomsLoadedEvent;
import com.rennenor.videochat.rooms.events.UserRoomsRefreshEvent;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.LastStoryChangedEvent;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.LifecycleListener;
import com.rennenor.videochat.ui.dialog.OnlyOwnerCanRenameRoomDialog;
import com.rennenor.videochat.ui.dialog.RenameRoomDialog;
import com.rennenor.videochat.ui.permission.PermissionChecker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public final class RoomsPresenter implements RoomsContract.Presenter {

    private static final String TAG = LogUtils.makeLogTag(RoomsPresenter.class);
    /**
     * Equals 60000 ms and is used as both the initial delay and the period, so the first timer
     * redraw comes one full minute after Resume.
     */
    private static final long REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(1); // 1 minute
    /**
     * These fields are filled by RoomsPresenter_MembersInjector after construction, so none of
     * them can be used from the constructor.
     */
    @Inject
    AppBus appBus;
    @Inject
    SignModel signModel;
    @Inject
    UserRoomsModel userRoomsModel;
    @Inject
    StoriesModel storiesModel;
    /**
     * Source of the search minimum, the room-name maximum and the rate-us button flag that the
     * view asks for through this presenter.
     */
    @Inject
    VideoChatConfig config;
    @Inject
    StatsRegistrar statsRegistrar;
    @Inject
    InviteManager inviteManager;
    @Inject
    RateUsManager rateUsManager;
    @Inject
    VideoChatConfig videoChatConfig;
    @Inject
    ResourcesLoader resourcesLoader;

    private final RoomsContract.View view;
    private final PermissionChecker permissionChecker;
    /**
     * Set by the view before a leave action; while it is still null, the leave stats report
     * longPress instead.
     */
    private BusinessAnalyticsTracker.RoomActionType roomActionType;
    /**
     * Passed unchanged into every leave-room stat, so the view must set it before opening the
     * leave window.
     */
    private boolean multiSelection;
    /**
     * Only the very first Resume posts UserRoomsFirstRefreshEvent; every later Resume goes through
     * refreshUserRooms, which also turns the loading indicator on.
     */
    private boolean firstResume = true;
    /**
     * Written by the two join entry points and read only when JoinToRoomResponseBean arrives, so
     * it reflects the most recent join click.
     */
    private boolean isRoomFull = false;
    /**
     * Holds a timer only between Resume and Pause; Pause cancels it and sets it back to null.
     */
    private Timer refreshTimer;

    public RoomsPresenter(RoomsContract.View view, PermissionChecker permissionChecker) {
        this.multiSelection = false;
        this.view = view;
        this.permissionChecker = permissionChecker;
    }

    @Override
    public void onLifecycleEvent(Fragment fragment, LifecycleListener.Event type) {
        switch (type) {
            case Resume:
                // Registering makes the handlers below receive bus events; Pause unregisters
                // again, so the pairing must stay balanced.
                appBus.register(this);
                updateUserAvatar();
                // TODO Is it needed to use rx here?
                if (firstResume) {
                    // The first load posts its own event and does not switch the loading indicator
                    // on, unlike refreshUserRooms.
                    appBus.postOverBackground(new UserRoomsFirstRefreshEvent());
                    firstResume = false;
                } else {
                    refreshUserRooms();
                }
                // A fresh Timer is built on each Resume because Pause cancels the old one, and a
                // cancelled java.util.Timer cannot be scheduled again.
                refreshTimer = new Timer("Refresh timer");
                TimerTask refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the view call is handed to
                        // the UI thread.
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only redraws the existing rows; no request is sent and the model
                                // is not reloaded.
                                view.notifyDataSetChanged();
                            }
                        });
                    }
                };
                refreshTimer.scheduleAtFixedRate(refreshTask, REFRESH_PERIOD, REFRESH_PERIOD);
                break;
            case Pause:
                // Unregistering can throw IllegalArgumentException; the exception is caught and
                // recorded so that the timer below is still cancelled.
                try {
                    appBus.unRegister(this);
                } catch (IllegalArgumentException e) {
                    LogUtils.LOGE(TAG, "Exception when trying to unregister appBus", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                break;
        }
    }

    @Override
    public void handleRemoveRoom(RoomParticipantBean room) {
        view.setLoadingIndicator(true);

        LeaveRoomRequestBean request = new LeaveRoomRequestBean();
        request.setRoomId(room.getRoom().getId());

        appBus.postOverBackground(request);
    }

    @Override
    public void handleClickConnectToRoom(RoomParticipantBean participantBean) {
        statsRegistrar.navigateToRoom(BusinessAnalyticsTracker.NavigationToRoomMethodSource.user, BusinessAnalyticsTracker.NavigationToRoomMethod.connect);
        RoomBean room = participantBean.getRoom();
        int participants = userRoomsModel.getConferenceParticipants(room.getId());
        if (participantBean.getRoomState().getConferenceParticipants() < room.getConferenceSize()) {
            connectToRoom(room, participants, true);
        } else if (isOwner(participantBean.getRoom().getOwnerId())) {
            connectToRoom(room, participants, true);
        } else {
            statsRegistrar.enterRoomUiError(room.getId(), BusinessAnalyticsTracker.EnterRoomUiErrorReason.conferenceFull);
            view.showConnectConferenceFullError();
        }
    }

    @Override
    public void handleShowStories(RoomParticipantBean participantBean) {
        // Opening stories follows exactly the connect path, including its stats and its full-room
        // check.
        handleClickConnectToRoom(participantBean);
    }

    @Override
    public void handleClickJoinToRoom(Long roomId) {
        // Clears the flag so the join response connects straight to the room.
        isRoomFull = false;
        handleClickJoinToRoomInternal(roomId);
    }

    @Override
    public void handleClickJoinToFullRoom(Long roomId) {
        // Sets the flag so the join response shows the full-room error instead of connecting.
        isRoomFull = true;
        handleClickJoinToRoomInternal(roomId);
    }

    @Override
    public void handleClickRename(BusinessAnalyticsTracker.RenameRoomSource source, Long roomId, String presentName) {
        RoomParticipantBean ubr = userRoomsModel.getUserRoomById(roomId);
        if (ubr != null) {
            RoomBean room = ubr.getRoom();
            if (room.getOwnerId().equals(signModel.getUserBean().getId())) {
                statsRegistrar.navigateToRenameRoom(source);
                view.runOnActivityContext(
                        new RenameRoomDialog(appBus, statsRegistrar, getRoomNameMaxLength(), roomId, presentName));
            } else {
                view.runOnActivityContext(new OnlyOwnerCanRenameRoomDialog());
            }
        }
    }

    /**
     * Shared join path: it logs the navigation, shows the indicator and posts the request, and
     * handle(JoinToRoomResponseBean) finishes the flow.
     */
    private void handleClickJoinToRoomInternal(Long roomId) {
        statsRegistrar.navigateToRoom(BusinessAnalyticsTracker.NavigationToRoomMethodSource.user, BusinessAnalyticsTracker.NavigationToRoomMethod.join);

        startActionProcessing();

        JoinToRoomRequestBean request = new JoinToRoomRequestBean();
        request.setRoomId(roomId);

        appBus.postOverBackground(request);
    }

    @Override
    public void handleCreateRoomButtonClick() {
        statsRegistrar.tapCreateRoomButton();
        view.showCreateRoomDialog();
    }

    @Override
    public void startCreateRoomTyping() {
        statsRegistrar.startTyping(BusinessAnalyticsTracker.StartTypingFeature.createRoom);
    }

    @Override
    public void handleCancelCreateRoom() {
        statsRegistrar.createRoomCancelled();
    }

    @Override
    public void handleCreateRoom(String roomName) {
        statsRegistrar.navigateToRoom(BusinessAnalyticsTracker.NavigationToRoomMethodSource.user, BusinessAnalyticsTracker.NavigationToRoomMethod.create);
        CreateRoomRequestBean request = new CreateRoomRequestBean();
        request.setRoomName(roomName);
        appBus.postOverBackground(request);
    }

    @Override
    public IUserRoomsModel getUserRoomModel() {
        return userRoomsModel;
    }

    @Override
    public int getMinSearchSymbolsCount() {
        return config.getSearchInputMinLength();
    }

    @Override
    public int getRoomNameMaxLength() {
        return config.getRoomNameMaxLength();
    }

    @Override
    public void handleClickInvite(Long roomId, String roomName) {
        statsRegistrar.registerButtonTap("rooms", "inviteFriends");
        inviteManager.makeInvite(view.getContext(), BusinessAnalyticsTracker.InviteSource.home,
                BusinessAnalyticsTracker.InvitePosition.roomList, roomId, roomName);
    }

    @Override
    public void setRoomActionType(BusinessAnalyticsTracker.RoomActionType roomActionType) {
        this.roomActionType = roomActionType;
    }

    @Override
    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    @Override
    public BusinessAnalyticsTracker.RoomActionType getRoomActionType() {
        return roomActionType;
    }

    @Override
    public void handleJoinToFullRoom(Long roomId) {
        statsRegistrar.enterRoomUiError(roomId, BusinessAnalyticsTracker.EnterRoomUiErrorReason.conferenceFull);
        view.showJoinConferenceFullError();
    }

    @Override
    public void handleLeaveRoomWindowOpened(List<Long> roomIds) {
        for (Long roomId : roomIds) {
            statsRegistrar.leaveRoomWindowOpened(roomId, getStatsRoomActionType(), userRoomsModel.isRoomLocked(roomId), multiSelection);
        }
    }

    private BusinessAnalyticsTracker.RoomActionType getStatsRoomActionType() {
        // Falls back to longPress when the view has not set an action type.
        return roomActionType == null ? BusinessAnalyticsTracker.RoomActionType.longPress : roomActionType;
    }

    @Override
    public void handleLeaveRoomCancelled(List<Long> roomIds) {
        for (Long roomId : roomIds) {
            statsRegistrar.leaveRoomCancelled(roomId, getStatsRoomActionType(), userRoomsModel.isRoomLocked(roomId), multiSelection);
        }
    }

    @Override
    public void refreshUserRooms() {
        view.setLoadingIndicator(true);
        appBus.postOverBackground(new UserRoomsRefreshEvent());
    }

    @Override
    public void handleClickRateUs() {
        rateUsManager.showAlert(view.getContext(), BusinessAnalyticsTracker.RateUsSource.toolbarIcon);
    }

    @Override
    public void handleClickUpdateProfile() {
        appBus.postOverBackground(new OpenProfileScreenEvent(BusinessAnalyticsTracker.OpenProfileSource.roomList));
    }

    @Override
    public void handleItemSwipe() {
        statsRegistrar.registerRoomItemSwipe();
    }

    @Override
    public boolean isRateUsToolbarButtonEnabled() {
        return config.isRateUsToolbarButtonEnabled();
    }

    @Override
    public void handleClickInstagram() {
        appBus.postOverBackground(new GoToInstagramEvent(BusinessAnalyticsTracker.InstagramSource.toolbar));
    }

    @Override
    public VideoChatConfig getConfig() {
        return config;
    }

    @Override
    public void loadUserThumbnailAvatar(Long userId, LoadAvatarEvent.LoadAvatarCallback loadAvatarCallback) {
        appBus.postOverBackground(new LoadAvatarEvent(userId, 1, loadAvatarCallback));
    }

    @Override
    public Boolean isNewStoryInRoom(Long roomId) {
        return storiesModel.isNewStoryInRoom(roomId);
    }

    @BusSubscribe(handlerUI = true)
    public void showUserRooms(UserRoomsLoadedEvent userNotesEvent) {
        view.setLoadingIndicator(false);
        AppError error = userNotesEvent.error;
        if (error != null) {
            view.showOperationError();
        }
        view.refreshUserRooms();
    }

    @BusSubscribe(handlerUI = true)
    public void handle(CreateRoomResponseBean response) {
        stopActionProcessing();
        if (response.isError()) {
            String roomName = ((CreateRoomRequestBean) response.getRequest()).getRoomName();
            statsRegistrar.createRoomError(roomName, response.getAppError());
            view.showOperationError();
        } else {
            RoomBean room = response.getRoom();
            statsRegistrar.createRoomSuccess(room.getId(), room.getName());
            refreshUserRooms();
            connectToRoom(room, 0, false);
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(JoinToRoomResponseBean response) {
        stopActionProcessing();
        Long roomId = ((JoinToRoomRequestBean) response.getRequest()).getRoomId();
        if (response.isError()) {
            AppError error = response.getAppError();
            statsRegistrar.joinRoomError(roomId, error);
            view.showRoomJoinError(error);
        } else {
            appBus.postOverBackground(new GetUserPropertiesRequestBean());
            // TODO Update user room's info in model
            RoomParticipantBean participantBean = response.getRoomParticipantBean();
            int participants = participantBean.getRoomState().getConferenceParticipants().intValue();
            statsRegistrar.joinRoomSuccess(roomId, participants);
            refreshUserRooms();
            if (isRoomFull) {
                handleJoinToFullRoom(roomId);
            } else {
                connectToRoom(participantBean.getRoom(), participants, false);
            }
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(LeaveRoomResponseBean response) {
        view.setLoadingIndicator(false);
        Long roomId = ((LeaveRoomRequestBean) response.getRequest()).getRoomId();
        boolean locked = userRoomsModel.isRoomLocked(roomId);
        if (response.isError()) {
            statsRegistrar.leaveRoomError(roomId, getStatsRoomActionType(), locked, multiSelection, response.getAppError());
            view.showOperationError();
            view.refreshUserRooms();
        } else {
            statsRegistrar.leaveRoomSuccess(roomId, getStatsRoomActionType(), locked, multiSelection);
            appBus.postOverBackground(new GetUserPropertiesRequestBean());
            refreshUserRooms();
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(LockRoomResponseBean response) {
        if (response.isError()) {
            view.showOperationError();
            view.refreshUserRooms();
        } else {
            refreshUserRooms();
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(RenameRoomResponseBean response) {
        if (response.isError()) {
            view.refreshUserRooms();
        } else {
            refreshUserRooms();
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(AvatarUploadedEvent event) {
        updateUserAvatar();
        view.notifyDataSetChanged();
    }

    @BusSubscribe(handlerUI = true)
    public void handle(ProfileUpdatedEvent event) {
        updateUserAvatar();
        view.notifyDataSetChanged();
    }

    @BusSubscribe(handlerUI = true)
    public void handle(LastStoryChangedEvent event) {
        // Redraws just the row of the room whose last story changed.
        view.notifyRoomChanged(event.roomId);
    }

    private void updateUserAvatar() {
        // When no user is signed in, the avatar is left as it is.
        UserBean userBean = signModel.getUserBean();
        if (userBean != null) {
            view.updateUserAvatar(resourcesLoader, userBean);
        }
    }

    private void startActionProcessing() {
        view.setLoadingIndicator(true);
    }

    private void stopActionProcessing() {
        view.setLoadingIndicator(false);
    }

    /**
     * Only connect clicks pass checkFirstPerson true, and then connectRoomSuccess is logged before
     * the permission check. The callback then either opens the conference screen or logs a
     * permissions error and tells the user. The screen event goes out with post, not
     * postOverBackground.
     */
    private void connectToRoom(final RoomBean room, final int participants, final boolean checkFirstPerson) {
        LogUtils.LOGI(TAG, "Connect to room: " + room + " with participants: " + participants);
        final Long roomId = room.getId();
        if (checkFirstPerson)
            statsRegistrar.connectRoomSuccess(roomId, participants, isRoomLocked(room));
        permissionChecker.checkConferencePermissions(new PermissionChecker.CheckCallback() {
            @Override
            public void allPermissionsGranted() {
                appBus.post(new OpenConferenceScreenEvent(roomId));
            }

            @Override
            public void somePermissionsDenied() {
                statsRegistrar.enterRoomUiError(roomId, BusinessAnalyticsTracker.EnterRoomUiErrorReason.permissions);
                view.showPermissionsDenied();
            }
        });
    }

    private boolean isOwner(Long ownerId) {
        // Compares the signed-in user's id with the given owner id using equals on the boxed Long
        // values.
        return signModel.getUserBean().getId().equals(ownerId);
    }

    private boolean isRoomLocked(RoomBean roomBean) {
        // option 1 marks an opened room
        return !roomBean.isOptionSet(1);
    }
}
