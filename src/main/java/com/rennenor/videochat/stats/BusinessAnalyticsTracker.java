/*
 * Declares the analytics event surface of the video chat client: one interface whose methods each
 * report a single user or system event, plus nested enums that limit event parameters to fixed
 * sets of values instead of free strings. The interface holds no state and imposes no call order;
 * each method takes only the values that describe its event, and implementations decide how to
 * record them. Related events come in families (window opened, cancelled, success, error) that
 * share parameter lists, so the same context values travel with every step of a flow.
 */
package com.rennenor.videochat.stats;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;

import io.branch.referral.BranchError;

import java.util.Collection;
import java.util.Map;

/**
 * Members of an interface are implicitly public, and nested enums are implicitly static, so
 * callers reach each enum as BusinessAnalyticsTracker.X without an instance.
 */
public interface BusinessAnalyticsTracker {

	/**
	 * navigateToRoom takes this and NavigationToRoomMethodSource together: this one says how the
	 * room was entered, the other what triggered it.
	 */
	enum NavigationToRoomMethod { connect, join, create }
	enum NavigationToRoomMethodSource { user, push, deepLink, branch, auto }

	enum AppState { background, killed }

	/**
	 * activateAppOverPush and pushReceived both take this type, so a push is labelled the same way
	 * when it arrives and when it opens the app.
	 */
	enum PushType {
		friendOnline, connectedToRoom, pingToRoom, message, promo, addedToRoom, addToRoom, gameStarted, addStory, unknown
	}

	/**
	 * exitRoom takes this type and conferenceMediaDisconnected takes ConferenceDisconnectType. The
	 * two share several constant names but are distinct types, so one cannot be passed where the
	 * other is expected.
	 */
	enum ExitRoomType {
		swipe, back, backButton, background, switchRoom, server, error, appTerminated, openProfile, blocked, reviewed, unknown
	}

	enum ConferenceDisconnectType {
		user, error, server, kickedByOwner, replacedByOwner, appTerminated, openProfile, blocked, reviewed, unknown
	}

	enum DeviceOrientationType { landscape, portrait, faceUp, faceDown }

	enum AudioOutputType { speaker, earpiece, headset, bluetooth, unknown }
	enum AudioInputType { builtInMic, wiredMic, bluetooth, unknown }

	/**
	 * Each constant passes its label explicitly. The labels differ from the names only for the
	 * cellular generations, because a Java identifier cannot start with a digit: type2g is
	 * labelled "2g".
	 */
	enum NetworkConnectionType {
		wwan("wwan"),
		type2g("2g"),
		type3g("3g"),
		type4g("4g"),

		wifi("wifi"),
		notReachable("notReachable"),

		unknown("unknown");

		/**
		 * Fixed per constant at construction. Callers that need the string form read this field
		 * rather than name(), which would give type3g instead of "3g".
		 */
		public final String presentation;

		NetworkConnectionType(final String presentation) {
			this.presentation = presentation;
		}

		NetworkConnectionType() {
			this.presentation = name();
		}
	}

	enum BatteryStateType { charging, onBattery, unknown }

	/**
	 * The invite events take both this and InviteSource, so the same source can be split by where
	 * on screen the invite was started.
	 */
	enum InvitePosition {
		roomList, emptyRoom, alone, aloneFriendListInviteLeft, aloneFriendListInviteRight
	}
	enum InviteSource { home, emptyRoom, alone }

	enum EnterRoomUiErrorReason { conferenceFull, permissions }
	enum SearchFocusSource { search, button }

	enum RoomActionType { swipe, longPress, click, button }

	enum MessagePosition {
		alone, aloneSelectedOne, aloneSelectedMany, notAlone
	}

	enum GalleryType { internal, external }
	enum OpenGalleryFeature { avatar, sharePhoto, story }
	enum OpenCameraFeature { story }

	enum SharePhotoSource { notAlone, zoomSelf }
	enum GalleryShowError { image, message, packet, participantMissed }
	enum GalleryStopType { tap, exit }
	enum CameraPermissionSource { profile, room, storage }
	/**
	 * The constant is written DEFAULT, like Default in AvatarType, because the lowercase default
	 * is a reserved Java keyword and cannot name a constant.
	 */
	enum CameraPermissionState { denied, granted, unauthorised, DEFAULT }
	enum OpenProfileSource { roomList, emptyRoom, alone, zoomSelf, registration, promotion }
	enum CloseScreenType { button, back }
	enum EditProfilePhotoErrorType { cameraPermissionDenied, cameraFailure }
	enum TakeProfilePhotoType { button, gallery, camera }
	enum ProfilePhotoSource { gallery, camera, avatar }
	enum AvatarType { Default, photo, animal }
	enum RetakeProfilePhotoType { retake, blocked }
	enum CancelEditProfilePhotoState { cameraStart, photoTake, photoCheck, photoReview, photoBlocked, saveError }
	enum CancelEditProfileNameState { saveEnabled, saveDisabled }

	enum CopyLinkSource { conferenceRoomName, conferenceAlonePandaBubble, emptyRoom, alone, notAlone }
	enum NotificationStatus { shown, skipped }

	enum InstagramSource { toolbar, menu, roomList }
	enum InstagramDestination { web, app }

	enum ConferenceActionSource { gesture, button }
	enum GameOrientation { portrait, landscape }

	enum StartTypingFeature { createRoom, renameRoom }
	enum RenameRoomSource { homeListMenu, homeSwipeMenu, conferenceRoomName }

	enum OpenStoryType {auto, user}
	enum CloseStoryType { conference, end, close, next, addItem, back }
	enum CancelAddStoryType { conference, user, back }
	enum StorySource { gallery, camera }

	/**
	 * Every payment and restore-purchases event takes this type. Each of these events receives it
	 * as a parameter, with no stored state, so the caller must pass it again at every step of one
	 * purchase.
	 */
	enum PaymentSource { start, zoomButton, zoomGesture, muteButton, muteGesture, turnOffVideoButton, flipCameraButton, flipCameraGesture, messagesButton, menu, unknown }

	enum GalleryItemOrientation {portrait, landscape, square}

	enum RateUsSource { endConference, toolbarIcon, toolbarLogo, menuItem }
	enum SessionSource { user, push, deepLink }

	/**
	 * The three booleans sit side by side, so passing them in the wrong order still compiles.
	 */
	void appInit(boolean install, boolean update, boolean crash, String previousVersion);
	void appReady();

	/**
	 * Any call site compiles with a deprecation warning.
	 */
	@Deprecated
	void appOpened(String action, boolean push);
	/**
	 * Room ids are passed as Long across this interface, as here, so a caller may pass null, and
	 * an implementation that unboxes it unchecked will throw NullPointerException.
	 */
	void activateAppOverPush(PushType pushType, Long roomId);
	/**
	 * deepLinkValid is reported together with the room name parsed from the link, which may be
	 * present even when the link is marked invalid.
	 */
	void activateAppOverDeepLink(String deepLinkDomain,  String deepLinkName,  boolean deepLinkValid,  String roomName);
	void registerCrash();

	void signOff();

	void registrationSuccess();
	void registrationError(AppError error);

	/**
	 * The create-room flow reports tapCreateRoomButton first, then one of this success,
	 * createRoomCancelled, or createRoomError. The error event takes the typed room name, because
	 * no room id exists yet.
	 */
	void createRoomSuccess(Long roomId, String name);
	void createRoomCancelled();

	/**
	 * join, connect and enter events all key the room by a nullable Long id. userCount is the
	 * participant count seen at that moment.
	 */
	void joinRoomSuccess(Long roomId, int userCount);
	void joinRoomError(Long roomId, AppError error);

	void connectRoomSuccess(Long roomId, int userCount, boolean locked);

	void enterRoomUiError(Long roomId, EnterRoomUiErrorReason reason);

	/**
	 * duration is a long and userCount an int, so the compiler flags these two if they are
	 * swapped.
	 */
	void connectToConferenceSuccess(Long roomId, int userCount, long duration);

	/**
	 * Only the exit reason is passed here, with no room id, unlike most room events.
	 */
	void exitRoom(ExitRoomType type);
	void audioVideoDelay(boolean audioDelayed, long delay);
	/**
	 * The kicked user id is a primitive long, so unlike the Long room ids it can never be null.
	 */
	void kickUserSuccess(long kickedUserId, int participants);
	void kickUserError(long kickedUserId, AppError error);
	void facesDetected(int numFaces);
	void startFaceWithDuration(int duration);
	void faceWasSeenForDurationPercent(int percentOfSessionSeenAFace);

	void conferenceInitializationReceived();
	void webRtcConnected();
	void conferenceInitializationError(AppError error);

	/**
	 * Ids arrive as any Collection, so whether duplicates or order survive depends on the
	 * collection the caller passes.
	 */
	void conferenceParticipantsChanged(Collection<Long> users);
	void startVideo(String preset, long duration);

	void conferenceMediaConnected();
	void conferenceMediaDisconnected(ConferenceDisconnectType type);
	void conferenceMediaConnectError();

	void startCamera(String preset, long duration);
	void startAudio(String preset, long duration);

	void deviceOrientationChanged(DeviceOrientationType deviceOrientation);
	void audioInputChanged(AudioInputType newAudioInput);
	void audioOutputChanged(AudioOutputType newAudioOutput);
	/**
	 * NetworkUtil.getNetworkConnectionType produces values of this type, mapping a null
	 * NetworkInfo to notReachable.
	 */
	void networkConnectionChanged(NetworkConnectionType type);
	void batteryStateChanged(BatteryStateType batteryState);

	void sendFeedback();
	void goToPrivacyPolicy();
	void goToTermsOfService();

	void didReceiveMemoryWarning(String appState);
	void applicationTerminated(String appState);

	/**
	 * The three camera permission events share one source type, so an asked, granted or denied
	 * result can be matched to the screen that triggered it.
	 */
	void cameraPermissionGranted(CameraPermissionSource source);
	void cameraPermissionDenied(CameraPermissionSource source);
	void cameraPermissionAsked(CameraPermissionSource source);

	void micPermissionGranted();
	void micPermissionDenied();
	void micPermissionAsked();
	void roomsUpdated(int size);
	/**
	 * hasName and hasPhoto are adjacent booleans, so a swap compiles silently.
	 */
	void openProfile(CameraPermissionState cameraState, boolean hasName, boolean hasPhoto);
	void navigateToProfile(OpenProfileSource source);

	// Profile events

	void takeProfilePhoto(TakeProfilePhotoType source, boolean faceDetected, boolean faceDetectionEnabled, boolean faceDetectionSupported);
	void takeProfilePhotoError(TakeProfilePhotoType source, AppError error);
	/**
	 * saveProfilePhoto and saveProfilePhotoError take a primitive int avatarId even when the
	 * source is gallery or camera, so callers must supply some int for every source.
	 */
	void saveProfilePhoto(ProfilePhotoSource source, int avatarId);
	void saveProfilePhotoError(ProfilePhotoSource source, int avatarId, AppError error);
	void editProfilePhotoError(EditProfilePhotoErrorType error);
	void editProfilePhoto(boolean hasPhoto);
	void selectFriend(boolean hasAvatar, boolean hasName, AvatarType type);
	void closeProfile(CloseScreenType type);
	void deleteProfile();

	void editProfileName(boolean hasName);
	void saveProfileName(int providedNameLen);
	void saveProfileNameError(AppError error);
	void cancelEditProfileName(CloseScreenType closeType, CancelEditProfileNameState state);
	void cancelEditProfilePhoto(ProfilePhotoSource source, CloseScreenType closeType,CancelEditProfilePhotoState state);
	void retakeProfilePhoto(ProfilePhotoSource source, RetakeProfilePhotoType type);

	// Payment events

	void startPayment(String productId, PaymentSource source);
	/**
	 * localPrice and localCurrency are both Strings in sequence, so their order is not checked by
	 * the compiler.
	 */
	void viewPaymentScreen(String productId, PaymentSource source,  String localPrice, String localCurrency);
	void skipPaymentScreen(String productId, PaymentSource source);
	/**
	 * finish, finishError and cancel all carry twoVariantOrTrial, while view and skip do not.
	 */
	void finishPayment(String productId, PaymentSource source, boolean twoVariantOrTrial);
	void finishPaymentError(String productId, PaymentSource source,
							boolean twoVariantOrTrial, String error);
	void cancelPayment(String productId, PaymentSource source, boolean twoVariantOrTrial);
	void cancelRestorePurchases(PaymentSource source);
	/**
	 * The restore flow is startRestorePurchases followed by finish, finishError or cancel, each
	 * taking only the payment source.
	 */
	void finishRestorePurchases(PaymentSource source, boolean isSuccess);
	void finishRestorePurchasesError(PaymentSource source, boolean isSuccess, String error);
	void startRestorePurchases(PaymentSource source);

	// Stories

	void addStory(StorySource source, int count, int chatUsersCount, int conferenceUsersCount, boolean hasText, boolean hasDrawing);
	/**
	 * The error event carries the item count and the AppError, but no story source.
	 */
	void addStoryError(int count, AppError error);
	void tapAddStoryButton(StorySource source, boolean retake, int count);
	void openStorySettings(boolean selfStory);

	/**
	 * unviewedCount and totalCount are adjacent ints. For example, 2 unviewed of 5 items must be
	 * passed as (type, 2, 5).
	 */
	void closeStory(CloseStoryType type, int unviewedCount, int totalCount);
	void cancelAddStory(CancelAddStoryType type, int count);
	void openStory(OpenStoryType type, int unviewedCount, int totalCount, int activeUsersCount);
	void viewStoryItem(boolean unviewed, boolean selfStory);

	/**
	 * In the three item-navigation events, count comes before index.
	 */
	void pauseStoryItem(int count, int index);
	void showNextStoryItem(int count, int index);
	void showPreviousStoryItem(int count, int index);
	void reportStory(String reason);
	void deleteStory();

	void copyLink(CopyLinkSource source);
	void localizationKeyMissing(String key);
	void inviteWindowOpened(InviteSource source, InvitePosition position);
	void inviteSuccess(InviteSource source, String destination, InvitePosition position);
	void inviteCancelled(InviteSource source, InvitePosition position);
	void navigateToRoom(NavigationToRoomMethodSource source, NavigationToRoomMethod method);
	void openToolbarMenu();
	void cancelToolbarMenu();
	/**
	 * The ping events are tied together by the scenario string. The error event takes the error
	 * first and the scenario second, the reverse of where scenario sits in the others.
	 */
	void conferencePingWindowOpened(String scenario);
	void conferencePingSuccess(String scenario, boolean friendSelected, int friendsCount);
	void conferencePingError(AppError error, String scenario);
	void conferencePingClosed(String scenario, boolean friendSelected, int friendsCount);
	/**
	 * delay is the push's delivery delay in milliseconds.
	 */
	void pushReceived(NotificationStatus status, PushType pushType, long delay);
	void goToInstagram(InstagramSource source, InstagramDestination destination);

	/**
	 * Unlike the camera on/off events that follow, flipping reports no room id, only the camera
	 * side and duration.
	 */
	void cameraFlipped(boolean isFront, long duration, ConferenceActionSource actionSource);
	void turnOffCamera(Long roomId, int participants, ConferenceActionSource actionSource);
	void turnOnCamera(Long roomId, int participants, ConferenceActionSource actionSource);
	/**
	 * Zoom events take the zoomed participant's owner id, not a room id, with self marking the
	 * local user.
	 */
	void zoomInParticipant(Long ownerId, int participants, boolean self);
	void zoomOutParticipant(Long ownerId, int participants, boolean self);
	void audioMute(Long roomId, AudioInputType audioInput, int participants, ConferenceActionSource actionSource);
	void audioUnmute(Long roomId, AudioInputType audioInput, int participants, ConferenceActionSource actionSource);

	/**
	 * roomParticipantCount and conferenceParticipantCount are both int, so the compiler cannot catch them passed in the wrong
	 * order. The same holds for every game event below.
	 */
	void gameLoadingSuccess(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation orientation, long loadingDuration);
	/**
	 * The error event takes an int errorCode in the slot where success takes a long
	 * loadingDuration.
	 */
	void gameLoadingError(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation orientation, int errorCode);
	void openGameList(boolean inConference, int roomParticipantCount, int conferenceParticipantCount, boolean auto);
	void closeGameList(boolean inConference, int roomParticipantCount, int conferenceParticipantCount);
	void openGame(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation orientation);
	void closeGame(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation orientation, int gameDuration);

	/**
	 * attempt is passed on every rate-us event, so the outcome can be tied to how many times the
	 * prompt has appeared.
	 */
	void rateUsWindowOpened(int attempt, RateUsSource source);
	void rateUsTurnedOff(int attempt, RateUsSource source);
	void rateUsSkipped(int attempt, RateUsSource source);
	void rateUsSuccess(int attempt, RateUsSource source);

	void takePhoto(OpenCameraFeature feature, boolean frontCamera);
	void showGallery(SharePhotoSource source, int recipientsCount);

	void selectGalleryItem(GalleryType type, OpenGalleryFeature feature, String format, GalleryItemOrientation orientation);
	void cameraOpened(OpenCameraFeature feature);
	void cameraClosed(OpenCameraFeature feature);
	void cameraError(OpenCameraFeature feature, String reason);

	void galleryOpened(GalleryType type, OpenGalleryFeature feature);
	void galleryClosed(GalleryType type, OpenGalleryFeature feature);
	void galleryError(GalleryType type, OpenGalleryFeature feature, String reason);

	void showAvatarGallery();
	void closeAvatarGallery();


	void userDidTakeScreenshot();

	/**
	 * packetCount, packetDelay and packetSize are adjacent ints in the start and error events, so
	 * their order must be matched by hand.
	 */
	void galleryShowStarted(int recipientCount, int packetCount, int packetDelay, int packetSize, long duration);
	void galleryShowReceived(int packetCount, int packetSize, long duration);
	/**
	 * failedPacketIndex identifies which packet failed within packetCount.
	 */
	void galleryShowError(int recipientCount, GalleryShowError error, String reason, int packetCount, int packetDelay, int packetSize, int failedPacketIndex);
	void galleryShowReceiveError(GalleryShowError error, int packetCount, int packetSize, int failedPacketIndex);
	void galleryShowStopped(GalleryStopType type, int recipientCount, long duration);

	void chooseAudioWindowOpened(AudioInputType currentInput, AudioOutputType currentOutput);
	void chooseAudioCancelled(AudioInputType currentInput, AudioOutputType currentOutput);
	/**
	 * Both previous types come first, then both current types, so the input/output pairs must be
	 * kept in that order.
	 */
	void chooseAudio(AudioInputType previousInputType, AudioOutputType previousOutputType, AudioInputType currentInputType, AudioOutputType currentOutputType);
	void chooseAudioError(AudioInputType currentInput, AudioOutputType currentOutput, String error);

	void openReviewUserWindow(Long roomId);
	/**
	 * server marks whether the window was closed by the server rather than by the user.
	 */
	void closeReviewUserWindow(Long roomId, boolean server);
	void reviewUser(Long roomId, boolean accept);
	void reviewUserError(Long roomId, boolean accept);

	/**
	 * The same event covers first entry and re-entry, told apart by reenter.
	 */
	void enterRoomSuccess(Long roomId, boolean reenter);

	void navigateToRenameRoom(RenameRoomSource source);
	void startTyping(StartTypingFeature feature);

	void renameRoomWindowOpened();
	void renameRoomCancelled();
	void renameRoomError(AppError error);
	void renameRoom();

	/**
	 * The message events are keyed by MessagePosition. Success adds whether a friend was selected
	 * and the friend count.
	 */
	void createMessageSuccess(MessagePosition position, boolean friendSelected, int friendCount);
	void createMessageError(MessagePosition position, AppError error);
	void createMessageWindowOpened(MessagePosition position);
	void createMessageCancelled(MessagePosition position);

	/**
	 * locked and multiSelection are both boolean and sit side by side in all leave, lock and
	 * unlock events, so a swap compiles silently.
	 */
	void leaveRoomWindowOpened(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void leaveRoomCancelled(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void leaveRoomSuccess(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void leaveRoomError(Long roomId, RoomActionType type, boolean locked, boolean multiSelection, AppError error);

	void lockRoomWindowOpened(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void lockRoomCancelled(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	/**
	 * Unlike the window, cancel and error events of this group, the success event has no locked
	 * flag and takes a user count after multiSelection. unlockRoomSuccess follows the same shape.
	 */
	void lockRoomSuccess(Long roomId, RoomActionType type, boolean multiSelection, int userCount);
	void lockRoomError(Long roomId, RoomActionType type, boolean locked, boolean multiSelection, AppError error);

	void unlockRoomWindowOpened(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void unlockRoomCancelled(Long roomId, RoomActionType type, boolean locked, boolean multiSelection);
	void unlockRoomSuccess(Long roomId, RoomActionType type, boolean multiSelection, int userCount);
	void unlockRoomError(Long roomId, RoomActionType type, boolean locked, boolean multiSelection, AppError error);

	void flush();

	/**
	 * The map holds the session parameters, and error is the Branch SDK's error type. timeout and
	 * duration are reported with them for each session attempt.
	 */
	void branchSession(final Map<String, String> params, final BranchError error, final boolean timeout, final long duration);

	void searchStart(final SearchFocusSource source);
	void searchValidationError(final AppError error);

	/**
	 * sessionStart reports the trigger and whether the start was cold; sessionEnd reports only the
	 * session length.
	 */
	void sessionStart(final SessionSource source, final boolean coldStart);
	void sessionEnd(final long duration);
	/**
	 * Takes the whole user object, which lets implementations pick whichever fields they need.
	 */
	void signIn(final UserBean user);

	void createRoomError(final String roomName, final AppError error);
	void tapCreateRoomButton();
}
