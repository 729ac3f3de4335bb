/*
 * Declares the contract for the rooms screen's view and presenter. The presenter calls View to
 * refresh the list, show dialogs and errors, or run work against the activity context. Presenter
 * receives fragment lifecycle events through LifecycleListener, along with user actions such as
 * create, join, remove, rename and invite. It also answers queries the list rows need while
 * binding, such as story state and room name limits. List rows hold a Presenter reference and call
 * it directly from their click handlers.
 */
package com.rennenor.videochat.ui.rooms;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.rooms.IUserRoomsModel;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.BaseView;
import com.rennenor.videochat.ui.LifecycleListener;

import java.util.List;

public interface RoomsContract {
    interface View extends BaseView {
        Context getContext();
        void notifyDataSetChanged();
        void setLoadingIndicator(boolean active);
        void refreshUserRooms();
        void showCreateRoomDialog();

        void updateUserAvatar(final ResourcesLoader resourcesLoader, final UserBean userBean);

        void showRoomJoinError(AppError appError);
        void showConnectConferenceFullError();
        void showJoinConferenceFullError();
        void showOperationError();
        void showPermissionsDenied();
        void notifyRoomChanged(Long roomId);

        /**
         * Work that needs an activity context is handed to the view rather than run by the
         * presenter directly.
         */
        void runOnActivityContext(ActivityContextRunnable runnable);
    }

    interface Presenter extends LifecycleListener<Fragment> {
        BusinessAnalyticsTracker.RoomActionType getRoomActionType();
        void setRoomActionType(BusinessAnalyticsTracker.RoomActionType type);
        IUserRoomsModel getUserRoomModel();
        VideoChatConfig getConfig();

        boolean isRateUsToolbarButtonEnabled();

        void refreshUserRooms();
        void handleItemSwipe();
        void handleCreateRoom(String roomName);
        void handleCreateRoomButtonClick();
        void startCreateRoomTyping();
        void handleCancelCreateRoom();
        void handleClickJoinToRoom(Long roomId);
        void handleClickJoinToFullRoom(Long roomId);
        void handleJoinToFullRoom(Long roomId);
        void handleRemoveRoom(RoomParticipantBean bean);
        void handleClickConnectToRoom(RoomParticipantBean bean);
        void loadUserThumbnailAvatar(final Long userId, LoadAvatarEvent.LoadAvatarCallback callback);
        void handleClickInvite(Long roomId, String roomName);
        void handleClickUpdateProfile();
        void handleClickRateUs();
        void handleClickInstagram();
        void setMultiSelection(boolean value);
        /**
         * This and handleLeaveRoomCancelled take the same room ids, marking when a leave window
         * opens and when it is dismissed.
         */
        void handleLeaveRoomWindowOpened(List<Long> roomIds);
        void handleLeaveRoomCancelled(List<Long> roomIds);
        int getRoomNameMaxLength();
        void handleClickRename(BusinessAnalyticsTracker.RenameRoomSource source, Long roomId, String roomName);
        int getMinSearchSymbolsCount();
        /**
         * The list row calls this with the entry it last bound when its stories icon is tapped.
         */
        void handleShowStories(RoomParticipantBean bean);
        /**
         * Returns a nullable Boolean: the list row treats null as no story and hides the icon, and
         * uses any other value as the icon's selected state.
         */
        Boolean isNewStoryInRoom(Long roomId);
    }
}
