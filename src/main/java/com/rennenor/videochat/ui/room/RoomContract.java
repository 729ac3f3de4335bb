/*
 * Declares, as nested interfaces of one contract type, the parts of the video-chat room screen and
 * the methods through which they reach one another. A Presenter, built on PresenterState, reads
 * room state from an IRoomModel and drives a View with its three page views. PresenterState also
 * extends media, render, participant-view and game-loading callback interfaces, so one presenter
 * object receives all of those events. A RenderManager takes video tracks, shared images and a
 * GLSurfaceView. PresenterListener carries connection, gallery, game and moderation events, and
 * supplies the DisconnectReason and ExitReason values that the presenter's disconnect and exit
 * handlers take. No state or call order is fixed here; those rest on the implementing classes.
 */
package com.rennenor.videochat.ui.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Initialization;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.Statistics;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.media.MediaManagerCallback;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.request.PingToRoomRequestExtBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.AddedStoryEvent;
import com.rennenor.videochat.story.LastStoryChangedEvent;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.BaseView;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.composite.GLSurfaceEventHandler;
import com.rennenor.videochat.ui.room.presentation.PandaDef;
import com.rennenor.videochat.ui.room.presentation.ParticipantAssigner;
import com.rennenor.videochat.ui.room.presentation.ParticipantsViewListener;
import com.rennenor.videochat.ui.room.presentation.PingViewAssigner;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * Has no members of its own and only groups the nested interfaces, so implementations and callers
 * name them as RoomContract.X.
 */
public interface RoomContract {

	/**
	 * Mostly read access to room state, plus participant selection, which setParticipantSelected
	 * and clearParticipantSelection can change. Several ids and flags are boxed (Long, Boolean),
	 * so callers that unbox them must allow for null.
	 */
	interface IRoomModel {
		boolean isLocalVideoEnabled();

		boolean isLocalAudioEnabled();

		boolean isDebugConferenceStatsEnabled();

		Long getRoomId();

		String getRoomName();

		boolean isConferenceFullscreen();

		boolean isConferenceFullscreenSelf();

		/**
		 * Returns a boxed Long, the same type RenderManager.fullscreenChanged accepts, so the
		 * value can pass between them without unboxing. Passing it to switchOnFullscreen, which
		 * takes a primitive long, unboxes it instead.
		 */
		Long getConferenceFullscreenParticipantId();

		UserBean getUserBean(Long userId);

		UserBean getLocalUserBean();

		List<Long> getSelectedParticipants();

		int getSelectedParticipantsCount();

		List<Participant> getConferenceOtherParticipants();

		/**
		 * Takes a primitive long, unlike isNeedModerate and isParticipantSelected, which take a
		 * Long. Passing a null Long here throws NullPointerException on unboxing.
		 */
		Participant getConferenceOtherParticipant(long participantId);

		GameModel getGameModel();

		List<CloudObjLong> getRoomParticipants();

		boolean isShowingInternalGallery();

		boolean isNeedModerate(Long participantId);

		int getRoomParticipantsCount();

		boolean isSingleInRoom();

		boolean isParticipantSelected(Long participantId);

		void setParticipantSelected(Long id, boolean selected);

		void clearParticipantSelection();

		boolean isWaitingParticipants();

		boolean isShowingStories();

		int getNewStoriesCount();

		int getStoriesCount();

		/**
		 * Returns a boxed Boolean, so there are three possible results. Using it directly in an if
		 * statement unboxes it and throws on null. View.setRoomInfoButtonStoryState takes the same
		 * boxed type as its hasNew argument.
		 */
		Boolean isNotSeenStory();

		StoryBean getLastStory();

		boolean isRoomLocked();

		AddingStoryModel getAddingStoryModel();

		boolean isAddingStory();

		IAudioDeviceManager getAudioDeviceManager();
	}

	/**
	 * Every method returns void. Each one reports a change (fullscreen, room name, participants,
	 * stories, audio device, camera frame) or a request (connect, exit, ping, game). How the
	 * screen reacts is left to the implementation.
	 */
	interface RoomPresentationController {
		void exitFromConference();

		void rebuildButtons();

		void fullscreenChanged();

		void updateRoomName();

		void userRoomsLoaded();

		void participantSelectionCleared();

		void participantsChanged(boolean force);

		void disconnectFromConference();

		void prepareForConference();

		void connectToConference();

		void localVideoTrackStarted();

		void clickOnPanda(PandaDef id);

		void clickOnParticipant(Long id);

		void startSendPing();

		void cancelSendPing();

		void startShowStories();

		void stopShowStories();

		void startShowInternalGallery();

		void stopShowInternalGallery();

		void lastStoryChanged();

		void newConferenceStatistics(Statistics statistics);

		void onAudioDeviceChange();

		/**
		 * Takes a GameLoadingCallback. PresenterState itself extends that interface, so a
		 * presenter can pass itself here.
		 */
		void startGame(GameLoadingCallback callback);

		void stopGame();

		void onCameraFirstFrameAvailable();

		void startPreviewAddingPhoto(boolean b);

		void stopPreviewAddingPhoto();
	}

	/**
	 * Adds lifecycle calls (init, destroy, background and foreground) and handle* entry points for
	 * server responses, story events and user clicks to the four callback interfaces it extends.
	 * Its startGame(Html5GameConfig) overload is distinct from
	 * RoomPresentationController.startGame(GameLoadingCallback), because the parameter types
	 * differ.
	 */
	interface PresenterState extends MediaManagerCallback, RenderManagerCallback, ParticipantsViewListener, GameLoadingCallback {
		/**
		 * Receives the same GLSurfaceView type that RenderManager.init takes along with an
		 * orientation manager and a completion Runnable.
		 */
		void init(GLSurfaceView glSurfaceView);

		void handleSurfaceReady();

		void destroy();

		void handleStartConference(Long roomId);

		void handleAddedStory(AddedStoryEvent event);

		void handlePingToRoomResponseBean(PingToRoomResponseBean response);

		void handleRenameRoomResponseBean(RenameRoomResponseBean response);

		void handleChangeRoomParticipant(ParticipantBean bean);

		void handleOffer(boolean include, Offer offer);

		/**
		 * Takes only a DisconnectReason. handleExitFromConference below takes both reason enums, a
		 * blockUser flag and an onComplete Runnable.
		 */
		void handleDisconnect(PresenterListener.DisconnectReason disconnectReason);

		void handleShareImage(Bitmap utilReviewImage);

		void handleSelectedAddStoreError(Throwable throwable);

		void handleSelectedAddStoreImage(BusinessAnalyticsTracker.StorySource source, Bitmap utilReviewImage);

		void handleSelectedAddStoreCancel();

		void handleLastStoryChanged(LastStoryChangedEvent lastStoryChangedEvent);

		void deletedStory(Long storyId);

		void goToBackground();

		void goToForeground();

		void processOnBackPressed();

		void handleViewGalleryForSelectPhotoStory(boolean b);

		void addStorySubmit(Bitmap b, boolean addByGallery, boolean showError);

		/**
		 * value is typed Object, so the compiler does not tie its type to the action. Whatever
		 * value type each action expects is settled by the implementation at runtime.
		 */
		void sendConferenceAction(ConferenceAPI.Action action, Object value);

		void sendConnectToConference();

		void handleConnectToConferenceResponse(ConnectToRoomResponseBean response);

		void handleConferenceAction(ConferenceActionBean conferenceAction);

		void handleExitFromConference(PresenterListener.DisconnectReason disconnectReason, PresenterListener.ExitReason exitReason, boolean blockUser, Runnable onComplete);

		/**
		 * Returns nothing. The Boolean outcome is delivered to the RxJava Consumer instead of
		 * being returned.
		 */
		void sendMessageToDataChannel(JSONObject msg, Consumer<Boolean> consumer);

		void startGame(Html5GameConfig config);

		void onRoomNameClick();

		void onPandaClick(PandaDef id);

		void onPandaBubbleClick(PandaDef id);

		void onButtonClick(RoomButtonDef.Id id);

		void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource source);
	}

	/**
	 * Adds exitFromConference and getters for shared services (resources, users, config, bus,
	 * stories, stats, GL surface events). Collaborators that hold only View.getPresenter() can
	 * reach those services through it.
	 */
	interface Presenter extends PresenterState {
		void exitFromConference(PresenterListener.ExitReason reason);

		ResourcesLoader getResourcesLoader();

		UsersModel getUsersModel();

		VideoChatConfig getConfig();

		AppBus getAppBus();

		StoriesModel getStoriesModel();

		StatsRegistrar getStatsRegistrar();

		GLSurfaceEventHandler getGLSurfaceEventHandler();
	}

	/**
	 * Extends BaseView. Most screen parts have a show method taking a visibility flag and a set
	 * method taking content, so the two are called separately.
	 */
	interface View extends BaseView {
		void showConferenceError(AppError appError);

		void setRoomName(String str);

		void showRoomName(boolean b);

		void showRoomLongButton(boolean b);

		void setRoomInfoPanda(PandaDef id);

		void showRoomInfoPanda(boolean b);

		/**
		 * count is a boxed Integer, passed separately from the list's size.
		 * setRoomInfoParticipantsCount takes a primitive int.
		 */
		void setRoomInfoParticipants(List<ParticipantAssigner> participants, Integer count);

		void setRoomInfoParticipantsCount(int i);

		void showRoomInfoParticipants(boolean b);

		void updateParticipant(ParticipantAssigner participant);

		void setRoomInfoSelected(boolean selected);

		void showRoomInfoSelection(boolean show);

		void showRoomInfoPing(boolean show);

		void setRoomInfoPing(PingViewAssigner ping);

		void showRoomInfoButtonStory(boolean b);

		void setRoomInfoButtonStoryState(StoryBean storyBean, Boolean hasNew);

		void showRoomInfoButtons(boolean b);

		void setRoomLongButton(RoomButtonDef id);

		void setRoomInfoButtons(List<RoomButtonDef> ids);

		void setRoomInfoVerticalButtons(List<RoomButtonDef> ids);

		void showExitFromConferenceDialog();

		void showMediaConnectionError();

		void showOperationError();

		void showAudioDeviceButton(AudioDevice device);

		void showRoomStatistics(boolean b);

		void setRoomStatistics(String roomStatistics);

		/**
		 * The dialog reports the user's choice through the onConfirm and onCancel Runnables rather
		 * than a return value, so the caller's follow-up code runs inside those.
		 */
		void showLockRoomDialog(boolean lock, List<Long> roomIds, BusinessAnalyticsTracker.RoomActionType actionType, Runnable onConfirm, Runnable onCancel);

		void showRoomExitError(String title, String message);

		void showSelectAudioDeviceDialog(IAudioDeviceManager audioDeviceManager);

		void hideStatusBar();

		void showStatusBar();

		void showRoomInfoBottomBackground(boolean show, boolean animate);

		void showRoomInfoTopBackground(boolean show);

		/**
		 * Gives a runnable access to the activity context. getViewActivity and getViewContext
		 * below also expose it directly.
		 */
		void runOnActivityContext(ActivityContextRunnable runnable);

		void showPingMessageDialog(PingToRoomRequestExtBean request);

		void processOnBackPressed();

		void showExitButton(boolean show);

		void showGame(boolean onStartGame);

		void clearGame();

		void startGame(Html5GameConfig config, GameLoadingCallback callback);

		Activity getViewActivity();

		Presenter getPresenter();

		AddStoryPageView getAddStoryPageView();

		ViewGalleryPageView getShowGalleryPageView();

		ViewStoriesPageView getShowStoriesPageView();

		Context getViewContext();

		/**
		 * Has the same feature-plus-size parameter shape as showTakePhotoFromCamera below, and
		 * also returns a Maybe.
		 */
		Maybe<Bitmap> showSelectImageFromGallery(BusinessAnalyticsTracker.OpenGalleryFeature feature,
		                                         int maxWidth,
		                                         int maxHeight);

		/**
		 * Both limits are plain ints in width, height order, so swapped arguments still compile.
		 * The result is an RxJava Maybe, which may complete empty with no bitmap, so callers must
		 * handle that case as well as success and error.
		 */
		Maybe<Bitmap> showTakePhotoFromCamera(BusinessAnalyticsTracker.OpenCameraFeature feature,
		                                      int maxWidth,
		                                      int maxHeight);

		/**
		 * Unlike the other show methods, its flag is named isRoomOwner rather than a visibility
		 * flag.
		 */
		void showRoomInfoVerticalButtons(boolean isRoomOwner);

		/**
		 * Takes the same pair of counts, room participants then conference participants, that
		 * PresenterListener.closeGame and gameLoadingFinished take.
		 */
		void showSelectGameDialog(int roomParticipantCount, int conferenceParticipantCount);
	}

	interface ViewStoriesPageView {
		void setVisible(boolean b);

		/**
		 * Takes a boxed Long story id, so a null may be passed.
		 */
		void startShow(Long selectedStoryId);

		void stopShow();
	}

	interface AddStoryPageView {
		void setVisible(boolean b);

		void previewStoryPhoto(Bitmap b, boolean isPortraitPhoto);
	}

	interface ViewGalleryPageView {
		void setVisible(boolean b);
	}

	/**
	 * Implemented by PresenterState and accepted by RoomPresentationController.startGame and
	 * View.startGame, so one loading result can reach whichever side started the game.
	 */
	interface GameLoadingCallback {
		/**
		 * errorCode is boxed and may be null, while elapsed is primitive. PresenterListener declares its
		 * own gameLoadingFinished with a different signature, so the two are not interchangeable.
		 */
		void gameLoadingFinished(long elapsed, Integer errorCode);
	}

	/**
	 * Render-side events implemented by PresenterState. Participant ids here are primitive long.
	 * Each of the three camera, video and audio switches also takes an isServiceChecked flag.
	 */
	interface RenderManagerCallback {
		/**
		 * Three of the four flags are positional booleans, and a swapped pair still compiles, so
		 * call sites must follow the declared order. fullscreenParticipantId is a primitive long,
		 * so a boxed id passed here is unboxed.
		 */
		void switchOnFullscreen(long fullscreenParticipantId, boolean isSelf, int totalConferenceParticipants, boolean moderation, boolean isServiceChecked);

		void changeParticipantProperty(long selectedFullscreenParticipantId, String property, String value);

		void onSwitchCamera(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked);

		void onSwitchVideoOff(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked);

		void onSwitchAudioMute(BusinessAnalyticsTracker.ConferenceActionSource source, boolean isServiceChecked);

		void moderateParticipant(long participantId, boolean on);

		void participantFramePaused();

		void stopGame();

		void kickParticipant(long participantId);

		void handelUserRoomsLoaded();

		void profileAction();

		void galleryAction();

		/**
		 * Receives selected participants as a PList of CloudObjLong together with an all flag.
		 * Whether the flag overrides the list is left to the implementation.
		 */
		void showMessageDialog(PList<CloudObjLong> selectedParticipants, boolean all);

		void onConferenceParticipantClick(long id);
	}

	/**
	 * Reports connection, media, gallery, game, moderation and analytics events. It also returns a
	 * StatsRegistrar, mirroring Presenter.getStatsRegistrar.
	 */
	interface PresenterListener {
		void connectToMediaServerStart(boolean restart);

		void initConferencePresenter(Long roomId);

		void prepareMediaConnection();

		void prepareMediaConnectionSuccess();

		void connectToAppServerSuccess(ConnectToRoomResponseBean connectToRoomResponseBean, Initialization initialization);

		void prepareMediaConnectionError(MediaException error);

		void sendConnectToAppServer();

		void connectToAppServerError(AppError error);

		void startRemoteVideoTrack(Long id);

		void stopRemoteVideoTrack(Long id, int totalConferenceParticipants);

		void mediaConnectionStateChanged(PeerConnection.IceConnectionState newState);

		void mediaConnectionInternalError(MediaException error);

		void exitFromConference(ExitReason reason);

		void connectToMediaServerSuccess();

		void connectToMediaServerError(MediaException error);

		void disconnectedFromMediaServer(DisconnectReason reason);

		void changeBitrate(Bitrate newBitrate);

		void changeCapture(CaptureConstraint captureConstraint);

		boolean onStatsReports(StatsReport[] reports);

		/**
		 * Takes an int streamId, while RenderManager uses long stream ids and
		 * RenderManagerCallback.participantFramePaused takes no argument at all.
		 */
		void participantFramePaused(int streamId);

		/**
		 * Gallery transfer events carry packet count, size and, on failure, the failed packet
		 * index as plain ints, so the argument order must match the declaration.
		 */
		void galleryShowReceiveError(BusinessAnalyticsTracker.GalleryShowError type, int packetCount, int packetSize, int failedPacketIndex);

		void galleryShowReceived(int packetCount, int packetSize, long duration);

		void galleryShowStarted(int packetCount, long packetDelay, int packetSize, long duration);

		void galleryShowError(int packetCount, long packetDelay, int packetSize, int failedPacketIndex);

		void galleryShowStopped();

		void galleryObtainError();

		void closeGame(String gameId, int roomParticipantCount, int conferenceParticipantCount, BusinessAnalyticsTracker.GameOrientation orientation, long gameSeconds);

		void gameLoadingFinished(String gameId, int roomParticipantCount, int conferenceParticipantCount, BusinessAnalyticsTracker.GameOrientation orientation, long gameLoadingTime, Integer errorCode);

		void kickUserFromRoom(long userId);

		void kickUserFromRoomRequest(long userId);

		void kickUserFromRoomError(long user, AppError error);

		void moderation(boolean needModerate);

		void moderationResult(boolean accept, boolean error);

		void reenter(Long roomId, Long userId);

		void localVideoTrackStarted();

		StatsRegistrar getStatsRegistrar();

		/**
		 * Receives the current and the required RoomPresenterState together with a name string. A
		 * caller reports the state mismatch here rather than acting on it.
		 */
		void handleErrorWrongState(RoomPresenterState presenterState, RoomPresenterState requiredState, String name);

		void pingWindowOpened();

		void pingWindowClosed(boolean friendSelected, int friendsCount);

		void copyLinkToClipboard(BusinessAnalyticsTracker.CopyLinkSource source);

		void cameraFlipped(boolean frontCameraNow, long duration, BusinessAnalyticsTracker.ConferenceActionSource source);

		void onStartCamera();

		void onAudioDeviceChange(AudioDevice audioDevice);

		void participantSelected(UserBean userBean);

		void zoom(boolean zoomIn, Long participantId, int totalConferenceParticipants, boolean isSelf);

		void showGallery(BusinessAnalyticsTracker.SharePhotoSource source);

		void onAudioTrackEnable(boolean on, BusinessAnalyticsTracker.ConferenceActionSource source);

		void onVideoTrackEnable(boolean on, BusinessAnalyticsTracker.ConferenceActionSource source);

		void updateParticipants(Collection<Long> participants);

		/**
		 * Takes participant ids as a Collection of Long. RenderManager.syncParticipants takes a
		 * List of Participant objects instead.
		 */
		void syncParticipants(Collection<Long> participants);

		/**
		 * Twelve constants; the trailing comma after the last one is legal Java. Adding a constant
		 * at the end leaves existing ordinal values unchanged, while inserting one in the middle
		 * shifts every constant after it.
		 */
		enum DisconnectReason {
			PREPARE_CONNECTION_ERROR,
			ASYNC_CONNECTION_ERROR,
			ICE_CONNECTION_FAILED,
			USER_DISCONNECTED,
			SERVER_DISCONNECTED,
			REPLACED_BY_OWNER,
			KICK_BY_OWNER, UNKNOWN, CLEAR, USER_OPEN_PROFILE, BLOCKED, REVIEWED,
		}

		/**
		 * Fourteen constants. Four names (SERVER_DISCONNECTED, CLEAR, BLOCKED, REVIEWED) also
		 * appear in DisconnectReason, but the two are separate types with no conversion between
		 * them, so a switch over one does not cover the other.
		 */
		enum ExitReason {UNAUTHORIZED, CONNECT_TO_CONFERENCE_ERROR, IMPOSSIBLE_CONNECT_SUPPORT, SERVER_DISCONNECTED, USER_BACK, USER_BACK_BUTTON, USER_SWIPE, BACKGROUND, BACKGROUND_TIMEOUT, SWITCH_ROOM, CLEAR, OPEN_PROFILE, BLOCKED, REVIEWED}
	}

	/**
	 * Extends GLSurfaceEventHandler, so a RenderManager can be returned from
	 * Presenter.getGLSurfaceEventHandler. It also declares its own init and destroy.
	 */
	interface RenderManager extends GLSurfaceEventHandler {
		void endSwitchCamera(boolean isFrontCamera);

		void startSwitchCamera();

		/**
		 * The final modifiers on these interface parameters are not part of the signature, so
		 * implementations may omit them. Both ids are primitive long, so each track is keyed by a
		 * participant and stream pair.
		 */
		void renderParticipantTrack(final long participantId, final long streamId, final VideoTrack videoTrack);

		void stopRenderParticipantTrack(long participantId, long streamId);

		void stopRenderAllParticipantTracks();

		void renderLocalTrack(final VideoTrack track);

		void handleSharedImage(Bitmap sharedImage);

		void setMutedMicIconVisible(final boolean visible);

		void destroy();

		EglBase getEglBase();

		/**
		 * packetId and packetCount are boxed Integer, while ChunkImageCallback.received and
		 * wrongPacket take an int. An implementation that unboxes a null value therefore throws
		 * NullPointerException.
		 */
		void receiveParticipantChunkImage(long participantId, Integer packetId, Integer packetCount, String chunkPacketInfo, ChunkImageCallback callback);

		void hideParticipantImage(long participantId);

		/**
		 * Signals completion through onInitComplete rather than by returning, so work that needs a
		 * finished init belongs in that Runnable.
		 */
		void init(DeviceOrientationManager deviceOrientationManager, GLSurfaceView glSurfaceView, Runnable onInitComplete);

		void changeParticipantProperty(long participantId, String property, String value);

		void needModerate(Long participantId, boolean need);

		void dominantSpeakerChanged(long participantId);

		/**
		 * Takes full Participant objects, such as IRoomModel.getConferenceOtherParticipants
		 * returns, rather than bare ids.
		 */
		void prepareForConference(List<Participant> participants);

		void syncParticipants(List<Participant> participants);

		void setGameMode(GameModel gameModel);

		void waitOffer();

		/**
		 * Takes a boxed Long, the type that IRoomModel.getConferenceFullscreenParticipantId
		 * returns, so a null value can be passed through.
		 */
		void fullscreenChanged(Long conferenceFullscreenParticipantId);

		void cancelShareImage();

		/**
		 * These callbacks report the outcome of one chunk delivery. received and wrongPacket carry
		 * the packet id, and buildSuccess carries the build duration in milliseconds.
		 */
		interface ChunkImageCallback {
			/**
			 * The only failure callback with no packet or image data; wrongImage below also takes
			 * no argument.
			 */
			void failParticipantMissed();

			void wrongPacket(int packetId);

			void received(int packetId);

			void wrongImage();

			void buildSuccess(long duration);
		}
	}
}
