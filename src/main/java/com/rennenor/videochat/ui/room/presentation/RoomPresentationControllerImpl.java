/*
 * Turns the room model and the video-chat configuration into calls on the room view, both while
 * the local user is waiting for participants and during a live conference. Each callback reads
 * model state on the calling thread, derives flags, button lists and participant assigners, and
 * then posts one lambda through UiUtils.runOnUiThread that applies them to the view. updateUI is
 * the full refresh that most callbacks use, and it first stops any running ping countdown. The
 * nested ping controller runs its own thread that cycles participant avatars and plays a looping
 * sound; when its time runs out it clears the selection if configured and calls updateUI again.
 * When the debug flag is on, WebRTC statistics reports are formatted into a text block for the
 * view.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.CpuStats;
import com.ralvilin.videchat.model.conference.Statistics;
import com.ralvilin.videchat.model.conference.StatsValue;
import com.ralvilin.videchat.model.conference.WebRtcStatsReport;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.ButtonConfig;
import com.rennenor.videochat.config.ConferenceAloneConfig;
import com.rennenor.videochat.config.StoryConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.ui.room.AddingStoryModel;
import com.rennenor.videochat.ui.room.GameModel;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.util.BitmapUtil;
import com.rennenor.videochat.ui.util.SoundUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomPresentationControllerImpl implements RoomContract.RoomPresentationController {

    /**
     * Log tag used when the ping sound player cannot be created or started.
     */
    private static final String TAG = LogUtils.makeLogTag(RoomPresentationControllerImpl.class);

    private final RoomContract.View view;
    private final RoomContract.IRoomModel roomModel;
    private final VideoChatConfig config;
    private final AppBus appBus;
    private final RoomContract.PresenterListener listener;
    /**
     * Starts true. connectToConference sets it to false so that the next sync-driven
     * participantsChanged with no other conference participants skips the refresh; any refresh
     * through participantsChanged sets it back to true.
     */
    private boolean needUpdateWhenSync = true;
    /**
     * The ping countdown that is running, or null. startSendPing creates it, updateUI stops and
     * clears it, and cancelSendPing reads it to decide whether the listener hears about the ping
     * window closing.
     */
    private RoomPingController roomPingController;

    /**
     * Only stores the collaborators and does no work; the listener receives participant-selection
     * and ping-window callbacks.
     */
    public RoomPresentationControllerImpl(
            RoomContract.View view, RoomContract.IRoomModel roomModel, VideoChatConfig config, AppBus appBus,
            RoomContract.PresenterListener listener) {
        this.view = view;
        this.roomModel = roomModel;
        this.config = config;
        this.appBus = appBus;
        this.listener = listener;
    }

    @Override
    public void userRoomsLoaded() {
        // While in a conference, a reload of the user's rooms changes nothing here; only the
        // waiting layout is rebuilt.
        if (roomModel.isWaitingParticipants()) {
            updateUI(false);
        }
    }

    @Override
    public void prepareForConference() {
        // Passing true lets updateUI compute the connecting flag and the participants size hint it
        // hands to the view.
        updateUI(true);
    }

    @Override
    public void onCameraFirstFrameAvailable() {
        // Posted to the UI thread because this callback can arrive from the camera pipeline's
        // thread.
        UiUtils.runOnUiThread(() -> view.showRoomInfoBottomBackground(false, true));
    }

    @Override
    public void connectToConference() {
        // With the flag cleared, sync updates that report no other conference participants no
        // longer trigger a refresh until a refresh through participantsChanged sets it back to
        // true.
        needUpdateWhenSync = false;
        updateRoomName();
    }

    @Override
    public void disconnectFromConference() {
    }

    @Override
    public void updateRoomName() {
        String roomName = roomModel.getRoomName();
        UiUtils.runOnUiThread(() -> view.setRoomName(roomName));
    }

    @Override
    public void participantsChanged(boolean fromSync) {
        // Non-sync changes always refresh. A sync change refreshes only if the flag is set or at
        // least one other participant is in the conference. For example, right after
        // connectToConference a sync with 0 others is ignored, while a sync with 1 other refreshes
        // and sets the flag back to true.
        if (!fromSync || needUpdateWhenSync || roomModel.getConferenceOtherParticipants().size() > 0) {
            updateUI(false);
            needUpdateWhenSync = true;
        }
    }

    @Override
    public void fullscreenChanged() {
        // While waiting, nothing changes here; the waiting layout belongs to updateUI.
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        if (!waitingParticipants) {
            boolean fullscreen = roomModel.isConferenceFullscreen();
            boolean fullscreenSelf = roomModel.isConferenceFullscreenSelf();
            boolean showStatistics = roomModel.isDebugConferenceStatsEnabled();
            // In fullscreen the exit button is hidden whatever the config says.
            boolean showExitButton = !fullscreen && config.getConferenceExitButtonConfig();
            List<RoomButtonDef> buttons = new ArrayList<>();
            // Horizontal buttons are rebuilt and set only outside fullscreen, where their row is
            // also shown. Because waitingParticipants is false here, buildButtons adds conference
            // buttons only when there are 1 to 3 other participants.
            if (!fullscreen) {
                buildButtons(waitingParticipants, roomModel.isSingleInRoom(), fullscreen,
                        roomModel.getConferenceOtherParticipants().size(),
                        roomModel.getSelectedParticipantsCount() > 0, buttons);
            }
            List<RoomButtonDef> verticalButtons = new ArrayList<>();
            if (fullscreenSelf) {
                buildVerticalButtons(verticalButtons);
            }
            // Every value the lambda uses was captured above, so the UI thread reads no model
            // state except through isAudioDeviceButtonEnabled.
            UiUtils.runOnUiThread(() -> {
                if (!fullscreen) {
                    view.setRoomInfoButtons(buttons);
                }
                if (fullscreenSelf) {
                    view.setRoomInfoVerticalButtons(verticalButtons);
                }
                view.showExitButton(showExitButton);
                // In fullscreen this always passes null, the same value exitFromConference uses
                // when no device button should show.
                view.showAudioDeviceButton(isAudioDeviceButtonEnabled(waitingParticipants, fullscreen));
                view.showRoomName(!fullscreen);
                view.showRoomInfoButtons(!fullscreen);
                view.showRoomInfoVerticalButtons(fullscreenSelf);
                view.showRoomStatistics(showStatistics);
            });
        }
    }

    @Override
    public void exitFromConference() {
        // Resets every room overlay to its idle state: the button row is emptied, both backgrounds
        // are shown, the game is cleared, the story and gallery pages are hidden and the status
        // bar is restored.
        UiUtils.runOnUiThread(() -> {
            view.setRoomInfoButtons(Collections.emptyList());
            view.showRoomInfoTopBackground(true);
            view.showRoomInfoBottomBackground(true, false);
            view.showExitButton(false);
            // null is the value isAudioDeviceButtonEnabled returns when no device button applies.
            view.showAudioDeviceButton(null);
            view.showRoomName(false);
            view.showRoomInfoSelection(false);
            view.showRoomInfoParticipants(false);
            view.showRoomInfoPanda(false);
            view.showRoomLongButton(false);
            view.showRoomInfoButtons(false);
            view.showRoomInfoVerticalButtons(false);
            view.showRoomStatistics(false);
            view.clearGame();
            view.showGame(false);
            view.showStatusBar();
            view.getShowGalleryPageView().setVisible(false);
            view.getAddStoryPageView().setVisible(false);
            view.getShowStoriesPageView().setVisible(false);
        });
    }

    @Override
    public void startGame(RoomContract.GameLoadingCallback callback) {
        final GameModel gameModel = roomModel.getGameModel();
        // Without a game model nothing happens and the callback is never handed to the view. The
        // view's startGame is posted before the refresh that updateUI posts with showGame.
        if (gameModel != null) {
            UiUtils.runOnUiThread(() -> view.startGame(gameModel.getGameConfig(), callback));
            updateUI(false);
        }
    }

    @Override
    public void stopGame() {
        // The refresh reads the model as it is now, so showGame and the button layout depend on
        // whether the game model is already gone; clearGame is posted after that refresh.
        updateUI(false);
        UiUtils.runOnUiThread(() -> view.clearGame());
    }

    @Override
    public void lastStoryChanged() {
        final StoryBean storyBean = roomModel.getLastStory();
        final StoryConfig storyConfig = config.getStoryConfig();
        final boolean isStoryEnabled = storyConfig.isEnabled();
        final boolean isGame = roomModel.getGameModel() != null;
        final boolean waitingParticipants = roomModel.isWaitingParticipants();
        final Boolean notSeenStory = roomModel.isNotSeenStory();
        final boolean isSingleInRoom = roomModel.isSingleInRoom();
        // The story button appears only with stories enabled, no game and not alone in the room,
        // and then only while waiting or when the config keeps it during the conference. When
        // showStory is false the view is left as it is.
        final boolean showStory = isStoryEnabled && !isGame && !isSingleInRoom &&
                (waitingParticipants || (storyConfig.isNoCloseOnConference()));
        UiUtils.runOnUiThread(() -> {
            if (showStory) {
                view.setRoomInfoButtonStoryState(storyBean, notSeenStory);
                view.showRoomInfoButtonStory(true);
            }
        });
    }

    @Override
    public void startPreviewAddingPhoto(boolean forceUpload) {
        // Read on the calling thread; if there is no adding-story model, the status bar and the
        // page stay untouched.
        final AddingStoryModel addingStoryModel = roomModel.getAddingStoryModel();
        UiUtils.runOnUiThread(() -> {
            if (addingStoryModel != null) {
                view.hideStatusBar();
                view.getAddStoryPageView().previewStoryPhoto(addingStoryModel.getPhoto(), forceUpload);
                view.getAddStoryPageView().setVisible(true);
            }
        });
    }

    @Override
    public void stopPreviewAddingPhoto() {
        // The status bar comes back only when the model reports no adding-story page, story viewer
        // or internal gallery still active, so the model must already show this page closed or the
        // bar stays hidden.
        boolean visible = roomModel.isAddingStory() || roomModel.isShowingStories() || roomModel.isShowingInternalGallery();
        UiUtils.runOnUiThread(() -> {
            if (!visible) {
                view.showStatusBar();
            }
            view.getAddStoryPageView().setVisible(false);
        });
    }

    @Override
    public void startShowStories() {
        // Captured before posting so the story viewer starts for the room that was current at call
        // time.
        final Long roomId = roomModel.getRoomId();
        UiUtils.runOnUiThread(() -> {
            view.hideStatusBar();
            view.getShowStoriesPageView().setVisible(true);
            // The page is made visible before the show starts.
            view.getShowStoriesPageView().startShow(roomId);
        });
    }

    @Override
    public void stopShowStories() {
        boolean visible = roomModel.isAddingStory() || roomModel.isShowingStories() || roomModel.isShowingInternalGallery();
        UiUtils.runOnUiThread(() -> {
            if (!visible) {
                view.showStatusBar();
            }
            // The show is stopped before the page is hidden.
            view.getShowStoriesPageView().stopShow();
            view.getShowStoriesPageView().setVisible(false);
        });
    }

    @Override
    public void startShowInternalGallery() {
        // Unlike the story pages, opening the gallery does not hide the status bar.
        UiUtils.runOnUiThread(() -> view.getShowGalleryPageView().setVisible(true));
    }

    @Override
    public void stopShowInternalGallery() {
        boolean visible = roomModel.isAddingStory() || roomModel.isShowingStories() || roomModel.isShowingInternalGallery();
        UiUtils.runOnUiThread(() -> {
            if (!visible) {
                view.showStatusBar();
            }
            view.getShowGalleryPageView().setVisible(false);
        });
    }

    @Override
    public void clickOnPanda(PandaDef panda) {
        if (roomModel.isWaitingParticipants()) {
            // Picks a panda from the current time modulo the number of PandaDef values; with 3
            // values and a time ending in 1001, 1001 % 3 = 2 selects the third. This only happens
            // while waiting.
            UiUtils.runOnUiThread(() -> view.setRoomInfoPanda(PandaDef.values()[(int) (System.currentTimeMillis() % PandaDef.values().length)]));
        }
    }

    @Override
    public void clickOnParticipant(Long participantId) {
        boolean singleInRoom = roomModel.isSingleInRoom();
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        // During a conference, participant clicks change nothing here.
        if (waitingParticipants) {
            // Update participants selection
            boolean participantSelected = !roomModel.isParticipantSelected(participantId);
            roomModel.setParticipantSelected(participantId, participantSelected);
            // The listener hears only about new selections, and only when the model has a user
            // bean for that id.
            if (participantSelected) {
                UserBean userBean = roomModel.getUserBean(participantId);
                if (userBean != null) {
                    listener.participantSelected(userBean);
                }
            }
            // Recalculate selection and participants count
            int selectedParticipantsCount = roomModel.getSelectedParticipantsCount();
            boolean selection = selectedParticipantsCount > 0;
            // With nothing selected, the counter shows all room participants except the local
            // user; 5 room participants give 4, and a null list gives 1.
            if (!selection) {
                List<CloudObjLong> roomParticipants = roomModel.getRoomParticipants();
                selectedParticipantsCount = roomParticipants == null ? 1 : roomParticipants.size() - 1;
            }
            final int participantsCount = selectedParticipantsCount;
            // Rebuild buttons
            List<RoomButtonDef> buttons = new ArrayList<>();
            // Only the waiting-state button set is built here, because this path runs only while
            // waiting.
            buildButtonsForAlone(buttons, selection, singleInRoom);
            // Calculate story button visibility
            StoryConfig storyConfig = config.getStoryConfig();
            // Any selection hides the story button, so PING_SELECTED and MESSAGE_SELECTED take its
            // place.
            boolean isStory = storyConfig.isEnabled() && !selection && !singleInRoom &&
                    (waitingParticipants || (storyConfig.isNoCloseOnConference()));
            // Update participant
            UiUtils.runOnUiThread(() -> {
                // Only the clicked participant's holder is updated instead of rebuilding the whole
                // participant list.
                view.updateParticipant(new ParticipantAssigner() {
                    @Override
                    public Long getUserId() {
                        return participantId;
                    }

                    @Override
                    public void assign(ParticipantViewHolder holder) {
                        holder.setParticipantSelected(participantSelected);
                    }
                });
                view.setRoomInfoButtons(buttons);
                view.setRoomInfoSelected(selection);
                view.setRoomInfoParticipantsCount(participantsCount);
                view.showRoomInfoButtonStory(isStory);
            });
        }
    }

    @Override
    public void participantSelectionCleared() {
        // Any clearing of the selection leads to a full refresh, which also ends a running ping.
        updateUI(false);
    }

    @Override
    public void startSendPing() {
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        boolean singleInRoom = roomModel.isSingleInRoom();
        // Pinging is offered only while waiting and with other people in the room.
        if (waitingParticipants && !singleInRoom) {
            int selectedParticipantsCount = roomModel.getSelectedParticipantsCount();
            if (selectedParticipantsCount > 0) {
                // With a selection only the selected participants are pinged, and true tells the
                // controller to word its message for a selection.
                roomPingController = new RoomPingController(true, roomModel.getSelectedParticipants());
            } else {
                final Long localUserId = roomModel.getLocalUserBean().getId();
                List<Long> roomParticipants = new ArrayList<>();
                // Without a selection everyone in the room except the local user is pinged; this
                // path expects getRoomParticipants to return a list.
                for (CloudObjLong participant : roomModel.getRoomParticipants()) {
                    if (!localUserId.equals(participant.getValue())) {
                        roomParticipants.add(participant.getValue());
                    }
                }

                roomPingController = new RoomPingController(false, roomParticipants);

            }
            // A final copy so the posted lambda uses this controller even if the field changes
            // before the UI thread runs it.
            final RoomPingController controller = roomPingController;
            UiUtils.runOnUiThread(() -> {
                view.setRoomInfoPing(controller);
                // The button row is replaced by a single cancel button, and the participant,
                // selection and story panels are hidden while the ping shows.
                view.setRoomInfoButtons(Collections.singletonList(RoomButtonDef.PING_CANCEL));
                view.showRoomInfoParticipants(false);
                view.showRoomInfoSelection(false);
                view.showRoomInfoPing(true);
                view.showRoomInfoButtonStory(false);
            });
        }
    }

    @Override
    public void newConferenceStatistics(Statistics statistics) {
        // Stats are formatted only in debug mode. Any exception while formatting, such as a
        // missing bandwidth value or an unparsable number, shows a fixed error text instead.
        if (roomModel.isDebugConferenceStatsEnabled()) {
            try {
                String statisticsString = prepareRoomStatistics(statistics);
                UiUtils.runOnUiThread(() -> view.setRoomStatistics(statisticsString));
            } catch (Exception e) {
                UiUtils.runOnUiThread(() -> view.setRoomStatistics("Error :("));
            }
        }
    }

    @Override
    public void cancelSendPing() {
        // The listener hears about the window closing only when a ping was started; the field is
        // cleared later by updateUI.
        if (roomPingController != null) {
            int selectedParticipantsCount = roomModel.getSelectedParticipantsCount();
            if (selectedParticipantsCount > 0) {
                listener.pingWindowClosed(true, selectedParticipantsCount);
            } else {
                // Without a selection the reported count is the room size minus the local user.
                listener.pingWindowClosed(false, roomModel.getRoomParticipantsCount() - 1);
            }
            // The selection is cleared before updateUI so the refresh already shows no selection.
            if (config.isClearParticipantsSelectionAfterAction()) {
                roomModel.clearParticipantSelection();
            }
        }
        // updateUI stops the ping controller, ending its sound and waking its thread, and then
        // sets the field to null.
        updateUI(false);
    }

    @Override
    public void rebuildButtons() {
        // Refreshes only the button rows, so MIC/MIC_MUTE and VIDEO_ON/VIDEO_OFF reflect the
        // current local audio and video state without rebuilding participants.
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        boolean singleInRoom = roomModel.isSingleInRoom();
        boolean fullscreen = roomModel.isConferenceFullscreen();
        boolean fullscreenSelf = roomModel.isConferenceFullscreenSelf();
        int size = roomModel.getConferenceOtherParticipants().size();
        boolean selection = roomModel.getSelectedParticipantsCount() > 0;
        final List<RoomButtonDef> buttons = new ArrayList<>();
        buildButtons(waitingParticipants, singleInRoom, fullscreen, size, selection, buttons);
        final List<RoomButtonDef> verticalButtons = new ArrayList<>();
        if (fullscreenSelf) {
            buildVerticalButtons(verticalButtons);
        }
        UiUtils.runOnUiThread(() -> {
            view.setRoomInfoButtons(buttons);
            if (fullscreenSelf) {
                view.setRoomInfoVerticalButtons(verticalButtons);
            }
        });
    }

    @Override
    public void localVideoTrackStarted() {
    }

    @Override
    public void onAudioDeviceChange() {
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        boolean fullscreen = roomModel.isConferenceFullscreen();
        // The device button exists only in a conference; while waiting, device changes are ignored
        // here.
        if (!waitingParticipants) {
            UiUtils.runOnUiThread(() -> view.showAudioDeviceButton(isAudioDeviceButtonEnabled(waitingParticipants, fullscreen)));
        }
    }

    /**
     * Full refresh. It stops any ping, reads all model state on the calling thread, builds
     * participant assigners and both button lists, and posts one lambda that sets every view part.
     * needShowWaitApproval affects only the connecting flag and the size hint passed to
     * setRoomInfoParticipants.
     */
    private void updateUI(boolean needShowWaitApproval) {
        // Ending the ping first means any refresh closes the ping panel and its sound. When the
        // ping thread itself calls this, stop() re-enters a monitor that thread already holds.
        if (roomPingController != null) {
            roomPingController.stop();
            roomPingController = null;
        }
        boolean isGame = roomModel.getGameModel() != null;
        final Long localUserId = roomModel.getLocalUserBean().getId();
        boolean waitingParticipants = roomModel.isWaitingParticipants();
        boolean singleInRoom = roomModel.isSingleInRoom();
        boolean isFullscreen = roomModel.isConferenceFullscreen();
        boolean isFullscreenSelf = roomModel.isConferenceFullscreenSelf();
        boolean isDebugStatistics = roomModel.isDebugConferenceStatsEnabled();
        String roomName = roomModel.getRoomName();
        int conferenceOtherParticipantsSize = roomModel.getConferenceOtherParticipants().size();
        int selectedParticipantsCount = roomModel.getSelectedParticipantsCount();
        // True only for a first-time layout during a conference with more than 2 other
        // participants; 3 others give true, 2 give false.
        boolean showConnectingIfNeed = needShowWaitApproval && (!waitingParticipants && conferenceOtherParticipantsSize > 2);
        // A game hides the exit button, and so does fullscreen.
        boolean showExitButton = !isGame && (!isFullscreen && config.getConferenceExitButtonConfig());
        StoryConfig storyConfig = config.getStoryConfig();
        boolean storyEnabled = storyConfig.isEnabled();
        boolean noCloseOnConference = storyConfig.isNoCloseOnConference();
        boolean showAddingStory = storyEnabled && roomModel.isAddingStory();
        boolean showStories = storyEnabled && roomModel.isShowingStories();
        Boolean notSeenStory = roomModel.isNotSeenStory();
        StoryBean lastStory = roomModel.getLastStory();
        List<CloudObjLong> roomParticipants = roomModel.getRoomParticipants();
        boolean selection = selectedParticipantsCount > 0;
        if (!selection) {
            // Same count rule as in clickOnParticipant: room size minus one, or 1 when the list is
            // null.
            selectedParticipantsCount = roomParticipants == null ? 1 : roomParticipants.size() - 1;
        }
        final int participantsCount = selectedParticipantsCount;
        // Same visibility rule as the story button in lastStoryChanged, with a selection also
        // hiding it.
        boolean isStoryButton = storyEnabled && !isGame && !selection && !singleInRoom && (noCloseOnConference || waitingParticipants);
        // Rebuild participants
        final List<ParticipantAssigner> participantAssigners = new ArrayList<>();
        if (roomParticipants != null) {
            // When invite tiles are enabled, they are added around the participant tiles.
            boolean showPlus = config.getConferenceAloneConfig().getInvite().isPlusEnabled();
            // A leading invite tile with id -1 appears only when the room has more than 2
            // participants.
            if (showPlus && roomParticipants.size() > 2) {
                participantAssigners.add(new ParticipantAssigner() {
                    @Override
                    public Long getUserId() {
                        return -1L;
                    }

                    @Override
                    public void assign(ParticipantViewHolder holder) {
                        holder.setRelatedUserId(getUserId());
                        holder.showInvite();
                    }
                });
            }
            for (CloudObjLong next : roomParticipants) {
                Long userId = next.getValue();
                // The local user never gets a tile.
                if (!localUserId.equals(userId)) {
                    participantAssigners.add(new ParticipantAssigner() {
                        @Override
                        public Long getUserId() {
                            return userId;
                        }

                        @Override
                        public void assign(ParticipantViewHolder holder) {
                            // assign runs when the view binds a holder, so selection and name are
                            // read from the model at bind time, not at the time of this refresh.
                            holder.setParticipantSelected(roomModel.isParticipantSelected(userId));
                            UserBean userBean = roomModel.getUserBean(userId);
                            // The first name is shown only when the profile-updated option bit is
                            // set; otherwise the user id is shown as text.
                            if (userBean != null && userBean.isOptionSet(UserOption.ProfileUpdated.bitNum)) {
                                holder.setUserName(userBean.getFirstName());
                            } else {
                                holder.setUserName(String.valueOf(userId));
                            }
                            Long relatedUserId = holder.getRelatedUserId();
                            // A holder already bound to this user with a known bean keeps its
                            // avatar, so rebinding does not reload it.
                            if (userId.equals(relatedUserId) && userBean != null) {
                                return;
                            }
                            holder.setRelatedUserId(userId);
                            // The stub is shown at once while the real avatar loads.
                            if (userBean != null) {
                                holder.showAvatarStub(AvatarStub.getAvatarStub(userBean).bigResourceId);
                            }
                            // Avatar loading goes over the bus in the background; both outcomes
                            // switch back to the UI thread before touching the holder. The second
                            // argument is passed as it stands.
                            appBus.postOverBackground(new LoadAvatarEvent(userId, 2, (avatarStub, bitmap) -> {
                                UserBean userBean1 = null;
                                // If no bitmap comes back, the stub supplied by the callback is
                                // shown.
                                if (bitmap == null) {
                                    UiUtils.runOnUiThread(() -> holder.showAvatarStub(avatarStub.bigResourceId));
                                } else {
                                    // The bean is read again only when it was missing at bind
                                    // time, so a name that arrived later can replace the numeric
                                    // id.
                                    if (userBean == null) {
                                        userBean1 = roomModel.getUserBean(userId);
                                    }
                                    final UserBean finalUserBean = userBean1; // workaround
                                    UiUtils.runOnUiThread(() -> {
                                        holder.showAvatar(BitmapUtil.cropCircleBitmap(bitmap));
                                        if (finalUserBean != null && finalUserBean.isOptionSet(UserOption.ProfileUpdated.bitNum)) {
                                            holder.setUserName(finalUserBean.getFirstName());
                                        }
                                    });
                                }
                            }));
                        }
                    });
                }
            }
            // A trailing invite tile with id 1 is added whenever invite tiles are enabled. For
            // example, 4 room participants give -1, three users and 1, which is 5 assigners.
            if (showPlus) {
                participantAssigners.add(new ParticipantAssigner() {
                    @Override
                    public Long getUserId() {
                        return 1L;
                    }

                    @Override
                    public void assign(ParticipantViewHolder holder) {
                        holder.setRelatedUserId(getUserId());
                        holder.showInvite();
                    }
                });
            }
        }
        // The size hint is null when no wait approval applies; otherwise it is 1 when there are
        // more than 2 assigners and 0 otherwise, so 5 assigners give 1.
        Integer size = needShowWaitApproval ? (participantAssigners.size() > 2 ? 1 : 0) : null;
        // Rebuild buttons
        final List<RoomButtonDef> buttons = new ArrayList<>();
        buildButtons(waitingParticipants, singleInRoom, isFullscreen, conferenceOtherParticipantsSize, selection, buttons);
        final List<RoomButtonDef> verticalButtons = new ArrayList<>();
        if (isFullscreenSelf) {
            buildVerticalButtons(verticalButtons);
        }
        // Update UI
        final boolean _selection = selection;
        final Integer _size = size;
        final boolean _isGame = isGame;
        final boolean _showExitButton = showExitButton;
        final boolean _isStoryButton = isStoryButton;
        final boolean _isFullscreen = isFullscreen;
        final boolean _waitingParticipants = waitingParticipants;
        final boolean _singleInRoom = singleInRoom;
        final boolean _isFullscreenSelf = isFullscreenSelf;
        final boolean _isDebugStatistics = isDebugStatistics;
        final boolean _showConnectingIfNeed = showConnectingIfNeed;
        final boolean _showAddingStory = showAddingStory;
        final boolean _showStories = showStories;
        UiUtils.runOnUiThread(() -> {
            view.setRoomName(roomName);
            view.setRoomInfoSelected(_selection);
            view.setRoomInfoParticipantsCount(participantsCount);
            view.setRoomInfoParticipants(participantAssigners, _size);
            view.setRoomInfoButtons(buttons);
            // The long button gets INVITE here but stays hidden in this refresh.
            view.setRoomLongButton(RoomButtonDef.INVITE);
            if (_isFullscreenSelf) {
                view.setRoomInfoVerticalButtons(verticalButtons);
            }
            // The story button state is set only when stories are enabled, even though its
            // visibility is set below in every case.
            if (storyEnabled) {
                view.setRoomInfoButtonStoryState(lastStory, notSeenStory);
            }
            view.showRoomInfoPing(false);
            view.showRoomInfoTopBackground(!_isGame && _waitingParticipants);
            view.showExitButton(_showExitButton);
            view.showAudioDeviceButton(isAudioDeviceButtonEnabled(_waitingParticipants, _isFullscreen));
            view.showRoomName(!_isGame && !_isFullscreen);
            // The selection and participant panels need the waiting state, other people in the
            // room and at least one tile.
            view.showRoomInfoSelection(!_isGame && (_waitingParticipants && !_singleInRoom) && !participantAssigners.isEmpty());
            view.showRoomInfoParticipants(!_isGame && (_waitingParticipants && !_singleInRoom) && !participantAssigners.isEmpty());
            view.showRoomInfoPanda(!_isGame && _waitingParticipants && _singleInRoom);
            view.showRoomInfoButtons(!_isGame && !_isFullscreen);
            view.showRoomLongButton(false);
            view.showRoomInfoButtonStory(_isStoryButton);
            view.showRoomInfoVerticalButtons(!_isGame && _isFullscreenSelf);
            view.showRoomStatistics(_isDebugStatistics);
            // This refresh can only hide the bottom background; it never shows it.
            if (_showConnectingIfNeed) {
                view.showRoomInfoBottomBackground(false, false);
            }
            view.showGame(_isGame);
            view.getAddStoryPageView().setVisible(_showAddingStory);
            view.getShowStoriesPageView().setVisible(_showStories);
        });
    }

    /**
     * While waiting it builds the waiting set. In a conference, buttons are added only outside
     * fullscreen with 1 to 3 other participants, in the order game, message, gallery, mic, flip
     * camera, video. With 4 others the list stays empty.
     */
    private void buildButtons(boolean waitingParticipants, boolean singleInRoom, boolean fullscreen, int conferenceOtherParticipantsSize, boolean selection, List<RoomButtonDef> buttons) {
        if (waitingParticipants) {
            buildButtonsForAlone(buttons, selection, singleInRoom);
        } else if (!fullscreen && conferenceOtherParticipantsSize > 0 && conferenceOtherParticipantsSize < 4) {
            if (config.getHtml5GamesConfig().isEnabled()) {
                buttons.add(createGameButton());
            }
            if (config.isMessageButtonEnabled()) {
                buttons.add(RoomButtonDef.MESSAGE);
            }
            if (config.getShareImageConfig().isEnabled()) {
                buttons.add(RoomButtonDef.GALLERY);
            }
            if (config.isMuteAudioButtonEnabled()) {
                // The icon follows the current local audio state.
                buttons.add(roomModel.isLocalAudioEnabled() ? RoomButtonDef.MIC : RoomButtonDef.MIC_MUTE);
            }
            if (config.isFlipCameraButtonEnabled()) {
                buttons.add(RoomButtonDef.FLIP_CAMERA);
            }
            if (config.isLocalVideoOffButtonEnabled()) {
                buttons.add(roomModel.isLocalVideoEnabled() ? RoomButtonDef.VIDEO_ON : RoomButtonDef.VIDEO_OFF);
            }
        }
    }

    /**
     * With a selection, and not alone, only PING_SELECTED and MESSAGE_SELECTED are offered.
     * Otherwise the general set is built, where ping and message still need other people in the
     * room. The flags come from the waiting-state config, not from the conference flags.
     */
    private void buildButtonsForAlone(List<RoomButtonDef> buttons, boolean hasSelection, boolean isSingle) {
        ConferenceAloneConfig conferenceAloneConfig = config.getConferenceAloneConfig();
        if (hasSelection && !isSingle) {
            if (conferenceAloneConfig.getPing().isEnabled()) {
                buttons.add(RoomButtonDef.PING_SELECTED);
            }
            if (conferenceAloneConfig.getMessage().isEnabled()) {
                buttons.add(RoomButtonDef.MESSAGE_SELECTED);
            }
        } else {
            if (config.getHtml5GamesConfig().isEnabled()) {
                buttons.add(createGameButton());
            }
            if (conferenceAloneConfig.getInvite().isButtonEnabled()) {
                buttons.add(RoomButtonDef.INVITE);
            }
            if (conferenceAloneConfig.isLinkButtonEnabled()) {
                buttons.add(RoomButtonDef.LINK);
            }
            if (conferenceAloneConfig.getPing().isEnabled() && !isSingle) {
                buttons.add(RoomButtonDef.PING);
            }
            if (conferenceAloneConfig.getMessage().isEnabled() && !isSingle) {
                buttons.add(RoomButtonDef.MESSAGE);
            }
            if (conferenceAloneConfig.isMuteAudioButtonEnabled()) {
                buttons.add(roomModel.isLocalAudioEnabled() ? RoomButtonDef.MIC : RoomButtonDef.MIC_MUTE);
            }
            if (conferenceAloneConfig.isFlipCameraButtonEnabled()) {
                buttons.add(RoomButtonDef.FLIP_CAMERA);
            }
            if (conferenceAloneConfig.isLocalVideoOffButtonEnabled()) {
                buttons.add(roomModel.isLocalVideoEnabled() ? RoomButtonDef.VIDEO_ON : RoomButtonDef.VIDEO_OFF);
            }
        }
    }

    /**
     * Defaults are NORMAL style, the dice icon and no animation. The configured style must match
     * an enum constant name exactly, or NORMAL stays. Only the icon names "bird" and "pacman"
     * change the icon.
     */
    private RoomButtonDef createGameButton() {
        RoomButtonDef.Style style = RoomButtonDef.Style.NORMAL;
        int iconResourceId = R.drawable.ic_dice;
        boolean animation = false;
        ButtonConfig buttonConfig = config.getHtml5GamesConfig().getButtonConfig();
        if (buttonConfig != null) {
            try {
                style = RoomButtonDef.Style.valueOf(buttonConfig.getStyle());
            } catch (IllegalArgumentException ignore) {
            }
            if ("bird".equals(buttonConfig.getIconName())) {
                iconResourceId = R.drawable.ic_bird;
            } else if ("pacman".equals(buttonConfig.getIconName())) {
                iconResourceId = R.drawable.ic_pacman;
            }
            animation = buttonConfig.isAnimation();
        }
        return new RoomButtonDef(RoomButtonDef.Id.GAME, style, animation, iconResourceId);
    }

    /**
     * Fills the vertical column shown in self-fullscreen, in the order gallery, video, flip
     * camera, mic, using the same config flags as the conference row.
     */
    private void buildVerticalButtons(List<RoomButtonDef> buttons) {
        if (config.getShareImageConfig().isEnabled()) {
            buttons.add(RoomButtonDef.GALLERY);
        }
        if (config.isLocalVideoOffButtonEnabled()) {
            buttons.add(roomModel.isLocalVideoEnabled() ? RoomButtonDef.VIDEO_ON : RoomButtonDef.VIDEO_OFF);
        }
        if (config.isFlipCameraButtonEnabled()) {
            buttons.add(RoomButtonDef.FLIP_CAMERA);
        }
        if (config.isMuteAudioButtonEnabled()) {
            buttons.add(roomModel.isLocalAudioEnabled() ? RoomButtonDef.MIC : RoomButtonDef.MIC_MUTE);
        }
    }

    /**
     * Returns a device rather than a boolean; null means no device button. The current device is
     * returned only in a conference, outside fullscreen, with the button enabled in config, a
     * device manager present and a Bluetooth or wired headphone or headset device available.
     */
    private AudioDevice isAudioDeviceButtonEnabled(boolean waitingParticipants, boolean fullscreen) {
        if (!waitingParticipants && !fullscreen && config.isAudioDeviceButtonEnabled()) {
            IAudioDeviceManager audioDeviceManager = roomModel.getAudioDeviceManager();
            if (audioDeviceManager != null) {
                Set<AudioDevice> availableAudioDevices = audioDeviceManager.getAvailableAudioDevices();
                if (availableAudioDevices.contains(AudioDevice.BLUETOOTH) ||
                        availableAudioDevices.contains(AudioDevice.WIRED_HEADPHONES) ||
                        availableAudioDevices.contains(AudioDevice.WIRED_HEADSET)) {
                    return audioDeviceManager.getCurrentAudioDevice();
                }
            }
        }
        return null;
    }

    /**
     * There are two layouts. When the local user is the fullscreen participant, it shows CPU,
     * battery, connection, bandwidth, sent audio and video, and received Opus. Otherwise it shows
     * one block per received non-Opus stream.
     */
    private String prepareRoomStatistics(Statistics statistics) {
        StringBuilder statisticsBuilder = new StringBuilder();
        List<WebRtcStatsReport> webRtcStatsReports = statistics.getWebRtcStatsReports();
        Long localUserId = roomModel.getLocalUserBean().getId();
        Long fullscreenParticipantId = roomModel.getConferenceFullscreenParticipantId();
        StringBuilder recvOpusStats = new StringBuilder();
        StringBuilder sendAudioStats = new StringBuilder();
        StringBuilder sendVideoStats = new StringBuilder();
        // Compared with Long.equals on the local id, so a null fullscreen id takes the other
        // branch.
        if (localUserId.equals(fullscreenParticipantId)) {
            CpuStats cs = statistics.getCpuStats();
            statisticsBuilder.append("CPU: ");
            statisticsBuilder.append(cs.getCpuCurrent()).append('/');
            statisticsBuilder.append(cs.getCpuAvg3()).append('/');
            statisticsBuilder.append(cs.getCpuAvgAll());
            statisticsBuilder.append("  BATTERY: ");
            statisticsBuilder.append(statistics.getBatteryStats().getCurrentPercent()).append('\n');
            for (WebRtcStatsReport statsReport : webRtcStatsReports) {
                String type = statsReport.getType();
                Map<String, StatsValue> values = statsReport.getValues();
                // Connections
                if ("googCandidatePair".equals(type) && "true".equals(getValue(values, "googActiveConnection"))) {
                    statisticsBuilder.append("Sent: ").append(getBitrate(statsReport, "bytesSent"));
                    statisticsBuilder.append(", received: ").append(getBitrate(statsReport, "bytesReceived"));
                    statisticsBuilder.append("\nRTT: ").append(getValue(values, "googRtt")).append('\n');
                }
                // Total
                if ("VideoBwe".equals(type)) {
                    // Integer division by 1000; 1,500,000 becomes 1500. A missing bandwidth value
                    // throws here and turns the whole text into the error message.
                    statisticsBuilder.append("Available sent: ").append(Long.parseLong(values.get("googAvailableSendBandwidth").getLast()) / 1000);
                    statisticsBuilder.append(", received: ").append(Long.parseLong(values.get("googAvailableReceiveBandwidth").getLast()) / 1000).append('\n');
                }
                if ("ssrc".equals(type)) {
                    // The id is split on underscores, and the third token is compared with "send"
                    // or "recv"; for "ssrc_1234_send" that gives ssrc, 1234, send.
                    String[] id = statsReport.getId().split("_");
                    String codec = getValue(values, "googCodecName");
                    if ("send".equals(id[2])) {
                        if ("opus".equals(codec)) {
                            sendAudioStats.append("SENT OPUS\n");
                            sendAudioStats.append("Bitrate: ").append(getBitrate(statsReport, "bytesSent"));
                            sendAudioStats.append(" kbit/s\n");
                            sendAudioStats.append("Level: ").append(getValue(values, "audioInputLevel")).append('\n');
                        } else {
                            sendVideoStats.append("SENT ").append(codec).append('\n');
                            sendVideoStats.append("Bitrate: ").append(getBitrate(statsReport, "bytesSent"));
                            sendVideoStats.append(" kbit/s\n");
                            sendVideoStats.append("Input: ").append(getValue(values, "googFrameWidthInput")).append(" x ");
                            sendVideoStats.append(getValue(values, "googFrameHeightInput")).append(" : ");
                            sendVideoStats.append(getValue(values, "googFrameRateInput")).append(" fps\n");
                            sendVideoStats.append("Sent: ").append(getValue(values, "googFrameWidthSent")).append(" x ");
                            sendVideoStats.append(getValue(values, "googFrameHeightSent")).append(" : ");
                            sendVideoStats.append(getValue(values, "googFrameRateSent")).append(" fps\n");
                            sendVideoStats.append("Encode: ").append(getValue(values, "googEncodeUsagePercent")).append("%\n");
                            sendVideoStats.append("RTT: ").append(getValue(values, "googRtt")).append('\n');
                            sendVideoStats.append("Plis, lost, nacks: ");
                            sendVideoStats.append(getValue(values, "googPlisReceived")).append(" : ");
                            sendVideoStats.append(getValue(values, "packetsLost")).append(" : ");
                            sendVideoStats.append(getValue(values, "googNacksReceived")).append('\n');
                            sendVideoStats.append("Limited band, cpu: ").append(getValue(values, "googBandwidthLimitedResolution"));
                            sendVideoStats.append(" : ").append(getValue(values, "googCpuLimitedResolution")).append('\n');
                        }
                    } else if ("recv".equals(id[2])) {
                        if ("opus".equals(codec)) {
                            recvOpusStats.append("RECEIVED OPUS\n");
                            recvOpusStats.append("Bitrate: ").append(getBitrate(statsReport, "bytesReceived")).append('\n');
                            recvOpusStats.append("Level: ").append(getValue(values, "audioOutputLevel")).append('\n');
                            recvOpusStats.append("Jitter: ").append(getValue(values, "googJitterBufferMs"));
                            recvOpusStats.append("ms : ").append(getValue(values, "googPreferredJitterBufferMs")).append("ms\n");
                            recvOpusStats.append("Delay: ").append(getValue(values, "googCurrentDelayMs")).append("ms\n");
                            recvOpusStats.append("Lost: ").append(getValue(values, "packetsLost")).append("\n\n");
                        }
                    }
                }
            }
            // The sections are appended after the loop so connection and bandwidth lines come
            // first whatever the report order, followed by sent audio, sent video and received
            // Opus.
            statisticsBuilder.append('\n');
            statisticsBuilder.append(sendAudioStats).append('\n');
            statisticsBuilder.append(sendVideoStats).append('\n');
            statisticsBuilder.append(recvOpusStats);
        } else {
            for (WebRtcStatsReport statsReport : webRtcStatsReports) {
                if ("ssrc".equals(statsReport.getType())) {
                    String[] id = statsReport.getId().split("_");
                    if ("recv".equals(id[2])) {
                        Map<String, StatsValue> values = statsReport.getValues();
                        String codec = getValue(values, "googCodecName");
                        // Received Opus streams are skipped here, so only non-Opus streams get a
                        // block, each labelled with the second id token.
                        if (!"opus".equals(codec)) {
                            statisticsBuilder.append("RECEIVED ").append(codec).append(" ").append(id[1]).append("\n");
                            statisticsBuilder.append("Bitrate: ").append(getBitrate(statsReport, "bytesReceived"));
                            statisticsBuilder.append(" kbit/s\n");
                            statisticsBuilder.append("Received: ").append(getValue(values, "googFrameWidthReceived")).append(" x ");
                            statisticsBuilder.append(getValue(values, "googFrameHeightReceived")).append('\n');
                            statisticsBuilder.append("Rate received, decoded, output: ").append(getValue(values, "googFrameRateReceived")).append(" : ");
                            statisticsBuilder.append(getValue(values, "googFrameRateDecoded")).append(" : ");
                            statisticsBuilder.append(getValue(values, "googFrameRateOutput")).append(" fps\n");
                            statisticsBuilder.append("Jitter: ").append(getValue(values, "googJitterBufferMs")).append("ms\n");
                            statisticsBuilder.append("Delay current, target, render: ").append(getValue(values, "googCurrentDelayMs")).append(" : ");
                            statisticsBuilder.append(getValue(values, "googTargetDelayMs")).append(" : ").append(getValue(values, "googRenderDelayMs")).append(" ms\n");
                            statisticsBuilder.append("Plis, fir, nacks, lost: ").append(getValue(values, "googPlisSent"));
                            statisticsBuilder.append(" : ").append(getValue(values, "googFirsSent"));
                            statisticsBuilder.append(" : ").append(getValue(values, "googNacksSent"));
                            statisticsBuilder.append(" : ").append(getValue(values, "packetsLost")).append("\n\n");
                        }
                    }
                }
            }
        }
        return statisticsBuilder.toString();
    }

    /**
     * Returns the latest sample, or null when the key is missing; StringBuilder then appends
     * "null".
     */
    private String getValue(Map<String, StatsValue> values, String parameterName) {
        StatsValue statsValue = values.get(parameterName);
        if (statsValue == null) {
            return null;
        }
        return statsValue.getLast();
    }

    /**
     * Bytes sent or received between the two samples, times 8, divided by the milliseconds between
     * them gives kbit/s; 125,000 bytes over 1000 ms give 1,000,000 bits / 1000 = 1000. It returns
     * null for a missing key, a zero or negative interval, a missing sample or a negative result.
     */
    private Long getBitrate(WebRtcStatsReport statsReport, String parameterName) {
        StatsValue statsValue = statsReport.getValues().get(parameterName);
        if (statsValue == null) {
            return null;
        }
        long millis = statsReport.getTimestamp() - statsReport.getPreviousTimestamp();
        String previousStr = statsValue.getPrevious();
        String lastStr = statsValue.getLast();
        if (millis > 0 && previousStr != null && lastStr != null) {
            long bytes = Long.parseLong(lastStr) - Long.parseLong(previousStr);
            long bits = bytes * 8;
            long bitrate = bits / millis;
            if (bitrate >= 0) {
                return bitrate;
            }
        }
        return null;
    }

    /**
     * Drives the ping panel. assign binds the holder, prepares the sound and starts a thread
     * running run(); that thread and stop() synchronize on this instance, and wait() acts as a
     * pause that stop's notifyAll cuts short.
     */
    private class RoomPingController implements PingViewAssigner, Runnable {

        /**
         * Absolute end time of the participant rotation, set in assign from the configured
         * progress duration.
         */
        private long endProgressTime;
        private final boolean selected;
        private final List<Long> participants;
        private ConferenceAloneConfig.PingConfig pingConfig;
        private PingViewHolder holder;
        /**
         * Index of the next participant whose avatar is shown; it wraps around the list.
         */
        private int current;
        /**
         * Read by the thread after each wake-up; written only under the monitor.
         */
        private boolean stop = false;
        private MediaPlayer mediaPlayer;

        RoomPingController(boolean selected, List<Long> participants) {
            this.selected = selected;
            this.participants = participants;
            // The ping config is read once, so later config changes do not affect a running ping.
            this.pingConfig = config.getConferenceAloneConfig().getPing();
        }

        @Override
        public void assign(PingViewHolder holder) {
            this.holder = holder;
            int soundResourceId = SoundUtil.getSoundRawResource(pingConfig.getSound());
            // -1 means no sound resource. A player that fails to create is only logged, and the
            // ping goes on without sound.
            if (soundResourceId != -1) {
                try {
                    this.mediaPlayer = MediaPlayer.create(holder.getContext(), soundResourceId);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Error while create sound player", e);
                }
            }
            // Selected mode words the message for one or for many by count; room mode uses the
            // everyone wording.
            if (selected) {
                if (participants.size() == 1) {
                    holder.setMessageForOne();
                } else {
                    holder.setMessageForMany(participants.size());
                }
            } else {
                holder.setMessageForAll();
            }
            long duration = pingConfig.getProgessDuration();
            endProgressTime = System.currentTimeMillis() + duration;
            // The progress bar runs for the same duration as the rotation deadline.
            this.holder.startAnimateProgressBar(duration);
            // The thread starts only after the deadline and holder are set, since run() uses both.
            new Thread(this).start();
        }

        /**
         * Sets the flag, releases the sound and wakes the thread so it exits at its next check. It
         * blocks while run() holds the monitor outside a wait.
         */
        public synchronized void stop() {
            stop = true;
            stopSound();
            notifyAll();
        }

        /**
         * Repeated calls do nothing, because the player is set to null after release.
         */
        private void stopSound() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * The monitor is held for the whole run except inside wait(), so stop() can only take
         * effect while the thread is waiting or after it ends.
         */
        public synchronized void run() {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Error while start play sound", e);
                }
            }
            // The loop ends at the deadline or on stop. Stopping releases the sound and returns
            // before the done state.
            while (System.currentTimeMillis() < endProgressTime) {
                // Checked after every wake-up, so a stop during a participant pause ends the loop
                // without showing the done state.
                if (stop) {
                    stopSound();
                    return;
                }
                final Long participantId = participants.get(current);
                // Round robin; with 3 participants the order is 0, 1, 2, 0, and so on.
                current = (current + 1) % participants.size();
                appBus.postOverBackground(new LoadAvatarEvent(participantId, 2, (avatarStub, bitmap) -> {
                    UiUtils.runOnUiThread(() -> {
                        if (bitmap != null) {
                            holder.showAvatar(BitmapUtil.cropCircleBitmap(bitmap));
                        } else {
                            holder.showAvatarStub(avatarStub.bigResourceId);
                        }
                    });
                }));
                try {
                    // Pauses for the per-participant time unless stop's notifyAll wakes it
                    // earlier.
                    wait(pingConfig.getParticipantDuration());
                } catch (InterruptedException e) {
                }
            }
            // When the deadline passes, the sound is released and the done state is shown before
            // the final pause.
            stopSound();
            UiUtils.runOnUiThread(() -> holder.showDone());
            try {
                // Pause for the done state; stop() during it wakes the thread early.
                wait(pingConfig.getDoneDuration());
            } catch (InterruptedException e) {
            }
            // If stopped during the done pause, whoever stopped the ping handles the UI. Otherwise
            // the selection is cleared if configured and updateUI runs on this thread, where it
            // stops this controller again and clears the field.
            if (!stop) {
                if (config.isClearParticipantsSelectionAfterAction()) {
                    roomModel.clearParticipantSelection();
                }
                updateUI(false);
            }
        }
    }
}
