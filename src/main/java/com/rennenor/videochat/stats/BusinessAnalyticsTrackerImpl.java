/*
 * Turns app, room, conference, media, story, profile, game and payment happenings into named
 * analytics events. Each method asks the factory for a builder under a fixed event name, sets
 * attributes from its arguments, and calls register on it. Most enum arguments are sent by name,
 * while some values are converted or defaulted along the way. Some methods also write lasting
 * per-user state through the shared StatsUserProperties: they set flags, overwrite or increment
 * counters, set the user id on sign-in and clear it on sign-off. Error events share appendError,
 * and a few events read the current screen state from the VideoChatModel at the moment they are
 * sent.
 */
package com.rennenor.videochat.stats;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.ReasonValidation;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.model.VideoChatModel;

import io.branch.referral.BranchError;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Methods marked final cannot be overridden by subclasses. The non-final methods, the protected
 * fields and the protected static error helpers are left open to them.
 */
public class BusinessAnalyticsTrackerImpl implements BusinessAnalyticsTracker {

	/**
	 * Receives the flags, counters and user id written alongside some events. This class never
	 * clears a flag it sets; the user id is the only value it resets, and only signOff does that.
	 */
	protected final StatsUserProperties userProperties;

	/**
	 * Hands out a fresh EventBuilder for each event name. flush is delegated to it as well.
	 */
	protected final EventBuilderFactory factory;
	/**
	 * Read only by the screenshot, memory-warning and termination events, to name the state the
	 * app is in when they fire.
	 */
	protected final VideoChatModel videoChatModel;

	/**
	 * The three collaborators are stored as given, with no null checks. A null factory therefore
	 * fails on the first event method called.
	 */
	public BusinessAnalyticsTrackerImpl(StatsUserProperties userProperties, EventBuilderFactory factory, VideoChatModel videoChatModel) {
		this.userProperties = userProperties;
		this.factory = factory;
		this.videoChatModel = videoChatModel;
	}

	/**
	 * Sends the action string and the push flag unchanged under AppOpened.
	 */
	@Override
	@Deprecated
	public void appOpened(String action, boolean push) {
		factory.createBuilder("AppOpened")
			.setAttr("type", action)
			.setAttr("push", push)
			.register();
	}

	/**
	 * Records the three start-up booleans and the previous version string exactly as passed; a
	 * null previousVersion is handed to setAttr as is.
	 */
	@Override
	public void appInit(boolean install, boolean update, boolean crash, String previousVersion) {
		factory.createBuilder("AppInit")
			.setAttr("install", install)
			.setAttr("update", update)
			.setAttr("crash", crash)
			.setAttr("prevVer", previousVersion)
			.register();
	}

	@Override
	public void sessionStart(SessionSource source, boolean coldStart) {
		// The name is read before any builder is created, so a null source throws
		// NullPointerException and no event is started.
		String value = source.name();
		factory.createBuilder("SessionStart")
			.setAttr("source", value)
			.setAttr("coldStart", coldStart)
			.register();
	}

	@Override
	public void sessionEnd(long duration) {
		// duration arrives in milliseconds and is truncated to whole seconds, so 1999 ms is sent
		// as 1 and 999 ms as 0.
		factory.createBuilder("SessionEnd")
			.setAttr("duration", TimeUnit.MILLISECONDS.toSeconds(duration))
			.register();
	}

	@Override
	public final void registerCrash() {
		// Besides the event, the user gets the had_crash flag, and the crashes counter grows by 1
		// on each call. The counter keeps counting repeated crashes while the flag stays the same.
		factory.createBuilder("CrashHappened")
			.register();

		userProperties.setUserFlag("had_crash");
		userProperties.incrementUserProperty("crashes", 1);
	}

	@Override
	public final void appReady() {
		factory.createBuilder("AppReady")
			.register();
	}

	@Override
	public final void registrationSuccess() {
		factory.createBuilder("Registration")
			.register();
	}

	@Override
	public final void registrationError(AppError error) {
		// With a null error the event is still registered, only without error attributes; see
		// appendError.
		EventBuilder builder = factory.createBuilder("RegistrationError");
		appendError(builder, error);
		builder.register();
	}

	@Override
	public final void signIn(UserBean user) {
		// The event is registered before the user id is stored on the properties.
		factory.createBuilder("SignIn")
			.register();

		userProperties.setUserId(user.getId());
		// has_profileName is set only when the ProfileUpdated option bit is on for this user. It
		// is not removed when the bit is off.
		if (user.isOptionSet(UserOption.ProfileUpdated.bitNum)) {
			userProperties.setUserFlag("has_profileName");
		}
	}

	@Override
	public final void signOff() {
		// The SignOff event is registered first; afterwards the stored user id is set to null.
		factory.createBuilder("SignOff")
			.register();

		userProperties.setUserId(null);
	}

	@Override
	public void deleteProfile() {
		factory.createBuilder("DeleteProfile")
			.register();
	}

	@Override
	public final void openToolbarMenu() {
		factory.createBuilder("OpenToolbarMenu")
			.register();
	}

	@Override
	public final void cancelToolbarMenu() {
		factory.createBuilder("CancelToolbarMenu")
			.register();
	}

	@Override
	public final void goToPrivacyPolicy() {
		factory.createBuilder("GoToPrivacyPolicy")
			.register();
	}

	@Override
	public final void goToTermsOfService() {
		factory.createBuilder("GoToTermsOfService")
			.register();
	}

	@Override
	public void sendFeedback() {
		factory.createBuilder("SendFeedback")
			.register();
	}

	/**
	 * focus must be non-null because its name is read.
	 */
	@Override
	public void searchStart(SearchFocusSource focus) {
		factory.createBuilder("SearchRoomStarted")
			.setAttr("focus", focus.name())
			.register();
	}

	@Override
	public final void searchValidationError(AppError error) {
		// Same shape as registrationError: builder, optional error attributes, then register.
		EventBuilder builder = factory.createBuilder("SearchValidationError");
		appendError(builder, error);
		builder.register();
	}

	@Override
	public final void joinRoomSuccess(Long roomId, int userCount) {
		// roomId is a Long and is handed to setAttr as given, null included.
		factory.createBuilder("JoinRoomSuccess")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.register();

		// createRoomSuccess sets the same added_room flag, so the flag alone does not tell joining
		// a room from creating one.
		userProperties.setUserFlag("added_room");
	}

	@Override
	public final void joinRoomError(Long roomId, AppError error) {
		// The room attribute is set first, then the error attributes are appended, and register
		// runs only after both.
		EventBuilder builder = factory.createBuilder("JoinRoomError")
			.setAttr("room", roomId);

		appendError(builder, error);

		builder.register();
	}

	@Override
	public final void cameraPermissionAsked(CameraPermissionSource source) {
		// Asked, granted and denied all record the same source attribute, so the three events can
		// be matched by source.
		factory.createBuilder("CameraPermissionAsked")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public final void cameraPermissionGranted(CameraPermissionSource source) {
		factory.createBuilder("CameraPermissionGranted")
			.setAttr("source", source.name())
			.register();

		// Granted and denied each set their own flag and neither clears the other. A user who
		// denies and later grants ends up carrying both flags.
		userProperties.setUserFlag("granted_camera");
	}

	@Override
	public final void cameraPermissionDenied(CameraPermissionSource source) {
		factory.createBuilder("CameraPermissionDenied")
			.setAttr("source", source.name())
			.register();

		userProperties.setUserFlag("denied_camera");
	}

	/**
	 * The microphone events carry no source attribute, unlike the camera ones.
	 */
	@Override
	public final void micPermissionAsked() {
		factory.createBuilder("MicPermissionAsked")
			.register();
	}

	@Override
	public final void micPermissionGranted() {
		factory.createBuilder("MicPermissionGranted")
			.register();

		userProperties.setUserFlag("granted_mic");
	}

	@Override
	public final void micPermissionDenied() {
		factory.createBuilder("MicPermissionDenied")
			.register();

		userProperties.setUserFlag("denied_mic");
	}

	@Override
	public void navigateToRoom(NavigationToRoomMethodSource source, NavigationToRoomMethod method) {
		// Source and method are sent as two separate attributes, each by its constant name.
		factory.createBuilder("NavigateToRoom")
			.setAttr("navigationToRoomSource", source.name())
			.setAttr("navigationToRoomMethod", method.name())
			.register();
	}

	@Override
	public final void enterRoomSuccess(Long roomId, boolean reenter) {
		// reenter tells a repeated entry into the room from a first entry, as the caller passes
		// it.
		factory.createBuilder("EnterRoomSuccess")
			.setAttr("room", roomId)
			.setAttr("reenter", reenter)
			.register();
	}

	@Override
	public final void enterRoomUiError(Long roomId, EnterRoomUiErrorReason reason) {
		// Builds the error attributes by hand in the same shape appendError produces, with the
		// fixed type "ui". For a reason constant named R, this sends errorReason R and errorName
		// ui_R.
		factory.createBuilder("EnterRoomError")
			.setAttr("room", roomId)
			.setAttr("errorType", "ui")
			.setAttr("errorReason", reason.name())
			.setAttr("errorName", "ui_" + reason.name())
			.register();
	}

	@Override
	public void tapCreateRoomButton() {
		// One tap registers two events back to back: TapCreateRoomButton first, then
		// CreateRoomWindowOpened.
		factory.createBuilder("TapCreateRoomButton")
			.register();

		factory.createBuilder("CreateRoomWindowOpened")
			.register();
	}

	@Override
	public void startTyping(StartTypingFeature feature) {
		factory.createBuilder("StartTyping")
			.setAttr("feature", feature.name())
			.register();
	}

	@Override
	public void createRoomCancelled() {
		factory.createBuilder("CreateRoomCancelled")
			.register();
	}

	@Override
	public final void createRoomSuccess(Long roomId, String name) {
		factory.createBuilder("CreateRoomSuccess")
			.setAttr("room", roomId)
			.setAttr("roomName", name)
			.register();

		// Both flags are set on every success; repeating the call sets them again.
		userProperties.setUserFlag("added_room");
		userProperties.setUserFlag("created_room");
	}

	@Override
	public void createRoomError(String roomName, AppError error) {
		// The roomName attribute comes from the argument, not from the error.
		EventBuilder builder = factory.createBuilder("CreateRoomError")
			.setAttr("roomName", roomName);

		appendError(builder, error);

		builder.register();
	}

	@Override
	public void navigateToRenameRoom(RenameRoomSource source) {
		factory.createBuilder("NavigateToRenameRoom")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void renameRoomWindowOpened() {
		factory.createBuilder("RenameRoomWindowOpened")
			.register();
	}

	@Override
	public void renameRoomCancelled() {
		factory.createBuilder("RenameRoomCancelled")
			.register();
	}

	@Override
	public void renameRoom() {
		factory.createBuilder("RenameRoom")
			.register();
	}

	@Override
	public void renameRoomError(AppError error) {
		EventBuilder builder = factory.createBuilder("RenameRoomError");
		appendError(builder, error);
		builder.register();
	}

	@Override
	public final void connectRoomSuccess(Long roomId, int userCount, boolean locked) {
		// locked is sent together with the user count at the moment of connecting.
		factory.createBuilder("ConnectRoomSuccess")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.setAttr("locked", locked)
			.register();
	}

	@Override
	public void connectToConferenceSuccess(Long roomId, int userCount, long duration) {
		// duration is passed through unconverted, unlike sessionEnd, which turns milliseconds into
		// seconds.
		factory.createBuilder("ConnectToConference")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.setAttr("duration", duration)
			.register();
	}

	@Override
	public void inviteWindowOpened(InviteSource source, InvitePosition position) {
		factory.createBuilder("InviteWindowOpened")
			.setAttr("source", source.name())
			.setAttr("position", position.name())
			.register();
	}

	@Override
	public final void inviteCancelled(InviteSource source, InvitePosition position) {
		factory.createBuilder("InviteCancelled")
			.setAttr("source", source.name())
			.setAttr("position", position.name())
			.register();
	}

	@Override
	public final void inviteSuccess(InviteSource source, String destination, InvitePosition position) {
		// The destination string is recorded as given.
		factory.createBuilder("Invite")
			.setAttr("source", source.name())
			.setAttr("position", position.name())
			.setAttr("destination", destination)
			.register();
	}

	@Override
	public void leaveRoomWindowOpened(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		// The opened, cancelled, success and error events for leaving, locking and unlocking all
		// share the room, actionType, locked and multiSelection attributes. Only lockRoomSuccess
		// and unlockRoomSuccess differ: they drop locked and add userCount.
		factory.createBuilder("LeaveRoomWindowOpened")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public void leaveRoomCancelled(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("LeaveRoomCancelled")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public final void leaveRoomSuccess(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("LeaveRoom")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public final void leaveRoomError(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection, AppError error) {
		// The shared room attributes are set first and the error attributes are appended after
		// them.
		EventBuilder builder = factory.createBuilder("LeaveRoomError")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection);

		appendError(builder, error);

		builder.register();
	}

	@Override
	public void lockRoomWindowOpened(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("LockRoomWindowOpened")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public void lockRoomCancelled(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("LockRoomCancelled")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public final void lockRoomSuccess(Long roomId, RoomActionType actionType, boolean multiSelection, int userCount) {
		// Here the locked attribute is left out and userCount is sent instead.
		factory.createBuilder("LockRoom")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("multiSelection", multiSelection)
			.setAttr("userCount", userCount)
			.register();
	}

	@Override
	public final void lockRoomError(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection, AppError error) {
		EventBuilder builder = factory.createBuilder("LockRoomError")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection);

		appendError(builder, error);

		builder.register();
	}

	@Override
	public void unlockRoomWindowOpened(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("UnlockRoomWindowOpened")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public void unlockRoomCancelled(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection) {
		factory.createBuilder("UnlockRoomCancelled")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection)
			.register();
	}

	@Override
	public final void unlockRoomSuccess(Long roomId, RoomActionType actionType, boolean multiSelection, int userCount) {
		// Mirrors lockRoomSuccess: userCount in place of locked.
		factory.createBuilder("UnlockRoom")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("multiSelection", multiSelection)
			.setAttr("userCount", userCount)
			.register();
	}

	@Override
	public final void unlockRoomError(Long roomId, RoomActionType actionType, boolean locked, boolean multiSelection, AppError error) {
		EventBuilder builder = factory.createBuilder("UnlockRoomError")
			.setAttr("room", roomId)
			.setAttr("actionType", actionType.name())
			.setAttr("locked", locked)
			.setAttr("multiSelection", multiSelection);

		appendError(builder, error);

		builder.register();
	}

	@Override
	public final void roomsUpdated(int count) {
		factory.createBuilder("RoomsUpdated")
			.setAttr("roomsCount", count)
			.register();

		// Overwrites the rooms property with the latest count instead of adding to it. For
		// example, calls with 3 and then 2 leave the property at 2.
		userProperties.setUserProperty("rooms", count);
	}

	@Override
	public void conferenceInitializationError(AppError error) {
		// An error with an unrecognised reason still produces the event, with the reason
		// "undefined".
		EventBuilder builder = factory.createBuilder("ConferenceInitializationError");
		appendError(builder, error);
		builder.register();
	}

	@Override
	public final void conferenceInitializationReceived() {
		factory.createBuilder("ConferenceInitializationReceived")
			.register();
	}

	@Override
	public void conferenceMediaConnectError() {
		factory.createBuilder("ConferenceMediaConnectError")
			.register();
	}

	@Override
	public void conferenceMediaConnected() {
		factory.createBuilder("ConferenceMediaConnected")
			.register();

		// Each successful media connection adds 1 to the conferences counter.
		// ConferenceMediaConnectError adds nothing.
		userProperties.incrementUserProperty("conferences", 1);
	}

	@Override
	public void batteryStateChanged(BatteryStateType batteryState) {
		factory.createBuilder("BatteryStateChanged")
			.setAttr("batteryState", batteryState.name())
			.register();
	}

	@Override
	public void networkConnectionChanged(NetworkConnectionType networkConnectionType) {
		// Sends the constant's presentation field rather than its name, unlike the other enum
		// attributes.
		factory.createBuilder("NetworkConnectionChanged")
			.setAttr("networkConnectionType", networkConnectionType.presentation)
			.register();
	}

	@Override
	public final void audioInputChanged(AudioInputType audioInputType) {
		factory.createBuilder("AudioInputChanged")
			.setAttr("audioInputType", audioInputType.name())
			.register();
	}

	@Override
	public final void audioOutputChanged(AudioOutputType audioOutputType) {
		factory.createBuilder("AudioOutputChanged")
			.setAttr("audioOutputType", audioOutputType.name())
			.register();
	}

	@Override
	public final void deviceOrientationChanged(DeviceOrientationType deviceOrientationType) {
		// A null orientation is dropped silently and no event is sent. Most other enum-taking
		// methods here would throw NullPointerException on null instead.
		if (deviceOrientationType != null) {
			factory.createBuilder("DeviceOrientationChanged")
				.setAttr("deviceOrientationType", deviceOrientationType.name())
				.register();
		}
	}

	@Override
	public final void audioMute(Long roomId, AudioInputType audioInputType, int userCount, ConferenceActionSource source) {
		// audioInputType and source must be non-null, since their names are read.
		factory.createBuilder("MuteAudio")
			.setAttr("room", roomId)
			.setAttr("audioInputType", audioInputType.name())
			.setAttr("userCount", userCount)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public final void audioUnmute(Long roomId, AudioInputType audioInputType, int userCount, ConferenceActionSource source) {
		factory.createBuilder("UnmuteAudio")
			.setAttr("room", roomId)
			.setAttr("audioInputType", audioInputType.name())
			.setAttr("userCount", userCount)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void turnOffCamera(Long roomId, int userCount, ConferenceActionSource source) {
		factory.createBuilder("TurnOffCamera")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void turnOnCamera(Long roomId, int userCount, ConferenceActionSource source) {
		factory.createBuilder("TurnOnCamera")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public final void cameraFlipped(boolean front, long duration, ConferenceActionSource source) {
		// front picks "toFront", otherwise "toBack"; duration is sent unconverted.
		factory.createBuilder("CameraFlipped")
			.setAttr("type", (front ? "toFront" : "toBack"))
			.setAttr("duration", duration)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void chooseAudioWindowOpened(AudioInputType currentAudioInputType, AudioOutputType currentAudioOutputType) {
		factory.createBuilder("ChooseAudioWindowOpened")
			.setAttr("currentAudioInputType", currentAudioInputType.name())
			.setAttr("currentAudioOutputType", currentAudioOutputType.name())
			.register();
	}

	@Override
	public void chooseAudioCancelled(AudioInputType currentAudioInputType, AudioOutputType currentAudioOutputType) {
		factory.createBuilder("ChooseAudioCancelled")
			.setAttr("currentAudioInputType", currentAudioInputType.name())
			.setAttr("currentAudioOutputType", currentAudioOutputType.name())
			.register();
	}

	@Override
	public void chooseAudioError(AudioInputType currentAudioInputType, AudioOutputType currentAudioOutputType, String error) {
		factory.createBuilder("ChooseAudioError")
			.setAttr("currentAudioInputType", currentAudioInputType.name())
			.setAttr("currentAudioOutputType", currentAudioOutputType.name())
			.setAttr("error", error)
			.register();
	}

	@Override
	public void chooseAudio(AudioInputType previousInputType, AudioOutputType previousOutputType, AudioInputType currentInputType, AudioOutputType currentOutputType) {
		// The previous and current input and output types go out as four attributes, so one event
		// shows both sides of the change.
		factory.createBuilder("ChooseAudio")
			.setAttr("previousAudioInputType", previousInputType.name())
			.setAttr("previousAudioOutputType", previousOutputType.name())
			.setAttr("currentAudioInputType", currentInputType.name())
			.setAttr("currentAudioOutputType", currentOutputType.name())
			.register();
	}

	@Override
	public final void kickUserSuccess(long roomId, int userCount) {
		// roomId is a primitive long here, so it cannot be null, unlike the Long room ids
		// elsewhere.
		factory.createBuilder("KickUser")
			.setAttr("room", roomId)
			.setAttr("userCount", userCount)
			.register();
	}

	@Override
	public final void kickUserError(long roomId, AppError error) {
		EventBuilder builder = factory.createBuilder("KickUserError")
			.setAttr("room", roomId);

		appendError(builder, error);
		builder.register();
	}

	@Override
	public final void conferenceParticipantsChanged(Collection<Long> participantIds) {
		// The collection itself is handed to setAttr, not its size.
		factory.createBuilder("ConferenceParticipantsChanged")
			.setAttr("participantsIds", participantIds)
			.register();

		// Sizes are checked only after the event is registered. Two ids set had_conference only,
		// three or more set both flags, and zero or one set neither. participantIds must be
		// non-null because size() is called on it.
		if (participantIds.size() > 1) {
			userProperties.setUserFlag("had_conference");

			if (participantIds.size() > 2) {
				userProperties.setUserFlag("had_multi_conference");
			}
		}
	}

	@Override
	public final void zoomInParticipant(Long ownerId, int userCount, boolean self) {
		factory.createBuilder("ZoomInParticipant")
			.setAttr("participantsId", ownerId)
			.setAttr("userCount", userCount)
			.setAttr("self", self)
			.register();

		// Only zooming in sets the zoom flag; zoomOutParticipant sets none.
		userProperties.setUserFlag("zoom");
	}

	@Override
	public final void zoomOutParticipant(Long ownerId, int userCount, boolean self) {
		factory.createBuilder("ZoomOutParticipant")
			.setAttr("participantsId", ownerId)
			.setAttr("userCount", userCount)
			.setAttr("self", self)
			.register();
	}

	@Override
	public void webRtcConnected() {
		factory.createBuilder("WebRTCConnected")
			.register();
	}

	@Override
	public void conferenceMediaDisconnected(ConferenceDisconnectType disconnectType) {
		factory.createBuilder("ConferenceMediaDisconnected")
			.setAttr("disconnectType", disconnectType.name())
			.register();
	}

	@Override
	public final void exitRoom(ExitRoomType exitRoomType) {
		// A null exit type sends no event at all.
		if (exitRoomType != null) {
			factory.createBuilder("ExitRoom")
				.setAttr("exitRoomType", exitRoomType.name())
				.register();
		}
	}

	@Override
	public void activateAppOverPush(PushType pushType, Long roomId) {
		// pushType must be non-null; roomId may be null and is handed to setAttr as is.
		factory.createBuilder("ActivateAppOverPush")
			.setAttr("pushType", pushType.name())
			.setAttr("room", roomId)
			.register();
	}

	@Override
	public void pushReceived(NotificationStatus status, PushType pushType, long delay) {
		factory.createBuilder("PushReceived")
			.setAttr("status", status.name())
			.setAttr("type", pushType.name())
			.setAttr("duration", TimeUnit.MILLISECONDS.toSeconds(delay))
			.register();
	}

	@Override
	public void activateAppOverDeepLink(String deepLinkDomain, String deepLinkName, boolean deepLinkValid, String roomName) {
		factory.createBuilder("ActivateAppOverDeepLink")
			.setAttr("deepLinkDomain", deepLinkDomain)
			.setAttr("deepLinkName", deepLinkName)
			.setAttr("deepLinkValid", deepLinkValid)
			.setAttr("roomName", roomName)
			.register();
	}

	@Override
	public void branchSession(Map<String, String> params, BranchError error, boolean timeout, long duration) {
		EventBuilder builder = factory.createBuilder("BranchSession");
		// A null map adds nothing. Otherwise each entry becomes an attribute with its key and
		// value as given, in the map's iteration order.
		if (params  != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.setAttr(entry.getKey(), entry.getValue());
			}
		}
		// With an error, its code and message are added under error_code and error_reason.
		if (error != null) {
			builder.setAttr("error_code", error.getErrorCode());
			builder.setAttr("error_reason", error.getMessage());
		}
		// timeout and duration are set after the map entries, so they come after any entry with
		// the same key. duration is sent unconverted.
		builder.setAttr("timeout", timeout);
		builder.setAttr("duration", duration);
		builder.register();
	}

	@Override
	public void startFaceWithDuration(int duration) {
		// duration is an int here and is sent as given, with no range filter, unlike startVideo.
		factory.createBuilder("StartFace")
			.setAttr("duration", duration)
			.register();
	}

	@Override
	public void facesDetected(int count) {
		factory.createBuilder("FacesDetected")
			.setAttr("numberOfFacesDetected", count)
			.register();
	}

	@Override
	public void faceWasSeenForDurationPercent(int percent) {
		// The percent is sent as given and is not clamped to 0–100.
		factory.createBuilder("FaceWasSeenForDurationPercent")
			.setAttr("faceWasSeenForDurationPercent", percent)
			.register();
	}

	@Override
	public void localizationKeyMissing(String key) {
		// key is recorded as given, so the event names the missing key.
		factory.createBuilder("LocalizationKeyMissing")
			.setAttr("key", key)
			.register();
	}

	@Override
	public void rateUsWindowOpened(int attempt, RateUsSource source) {
		// The four rate-us events share the attempt and source attributes.
		factory.createBuilder("RateUsWindowOpened")
			.setAttr("attempt", attempt)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void rateUsSkipped(int attempt, RateUsSource source) {
		factory.createBuilder("RateUsSkipped")
			.setAttr("attempt", attempt)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void rateUsSuccess(int attempt, RateUsSource source) {
		factory.createBuilder("RateUsSuccess")
			.setAttr("attempt", attempt)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void rateUsTurnedOff(int attempt, RateUsSource source) {
		factory.createBuilder("RateUsTurnedOff")
			.setAttr("attempt", attempt)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void goToInstagram(InstagramSource source, InstagramDestination type) {
		factory.createBuilder("GoToInstagram")
			.setAttr("source", source.name())
			.setAttr("type", type.name())
			.register();
	}

	@Override
	public void userDidTakeScreenshot() {
		// The current state is read at call time through three chained getters, so the model must
		// already hold a current state.
		factory.createBuilder("UserDidTakeScreenshot")
			.setAttr("contentName", videoChatModel.getCurrentState().getState().name())
			.register();
	}

	@Override
	public void didReceiveMemoryWarning(String appState) {
		// appState comes from the caller, while contentName comes from the model, so both views of
		// the state are sent.
		factory.createBuilder("DidReceiveMemoryWarning")
			.setAttr("contentName", videoChatModel.getCurrentState().getState().name())
			.setAttr("appState", appState)
			.register();
	}

	@Override
	public void applicationTerminated(String appState) {
		factory.createBuilder("ApplicationTerminated")
			.setAttr("contentName", videoChatModel.getCurrentState().getState().name())
			.setAttr("appState", appState)
			.register();
	}

	@Override
	public void startVideo(String preset, long duration) {
		// Durations outside the allowed range produce no event. For example, 1200 ms is sent,
		// while 0 or 2,000,000 ms is dropped.
		if (checkShortDuration(duration)) {
			factory.createBuilder("StartVideo")
				.setAttr("preset", preset)
				.setAttr("duration", duration)
				.register();
		}
	}

	@Override
	public void startAudio(String preset, long duration) {
		// Same filter and attributes as startVideo, under its own event name.
		if (checkShortDuration(duration)) {
			factory.createBuilder("StartAudio")
				.setAttr("preset", preset)
				.setAttr("duration", duration)
				.register();
		}
	}

	@Override
	public void startCamera(String preset, long duration) {
		if (checkShortDuration(duration)) {
			factory.createBuilder("StartCamera")
				.setAttr("preset", preset)
				.setAttr("duration", duration)
				.register();
		}
	}

	/**
	 * The delay attribute is "audio" when audioDelayed is true and "video" otherwise. It is subject to
	 * the same duration filter as startVideo.
	 */
	@Override
	public void audioVideoDelay(boolean audioDelayed, long duration) {
		if (checkShortDuration(duration)) {
			factory.createBuilder("AudioVideoDelay")
				.setAttr("delay", audioDelayed ? "audio" : "video")
				.setAttr("duration", duration)
				.register();
		}
	}

	// Only positive durations below 30 minutes are reported
	private boolean checkShortDuration(long duration) {
		// 30 minutes is 1,800,000 ms. Values from 1 to 1,799,999 pass; 0, negative values and
		// 1,800,000 or more fail.
		return 0 < duration && duration < TimeUnit.MINUTES.toMillis(30);
	}

	@Override
	public void selectFriend(boolean hasAvatar, boolean hasName, AvatarType avatarType) {
		// The source is fixed. The avatar type name is lower-cased using the default locale.
		factory.createBuilder("SelectFriend")
			.setAttr("source", "friendListEmptyRoom")
			.setAttr("hasAvatar", hasAvatar)
			.setAttr("hasName", hasName)
			.setAttr("avatarType", avatarType.name().toLowerCase())
			.register();
	}

	@Override
	public void conferencePingWindowOpened(String scenario) {
		// numberOfAlerts is always 1 in the ping events.
		factory.createBuilder("PingWindowOpened")
			.setAttr("scenario", scenario)
			.setAttr("numberOfAlerts", 1)
			.register();
	}

	@Override
	public void conferencePingClosed(String scenario, boolean friendSelected, int friendsCount) {
		factory.createBuilder("PingClosed")
			.setAttr("scenario", scenario)
			.setAttr("numberOfAlerts", 1)
			.setAttr("friendsSelected", friendSelected)
			.setAttr("friendsCount", friendsCount)
			.register();
	}

	@Override
	public void conferencePingSuccess(String scenario, boolean friendSelected, int friendsCount) {
		factory.createBuilder("PingSuccess")
			.setAttr("scenario", scenario)
			.setAttr("numberOfAlerts", 1)
			.setAttr("friendsSelected", friendSelected)
			.setAttr("friendsCount", friendsCount)
			.register();
	}

	@Override
	public void conferencePingError(AppError error, String scenario) {
		// The scenario and alert count are set before the error attributes are appended.
		EventBuilder builder = factory.createBuilder("PingError")
			.setAttr("scenario", scenario)
			.setAttr("numberOfAlerts", 1);

		appendError(builder, error);
		builder.register();
	}

	@Override
	public void createMessageWindowOpened(MessagePosition position) {
		// Every message event goes through createMessageEventBuilder, so all four carry scenario
		// WITH_MESSAGE, numberOfAlerts 1 and the position name.
		createMessageEventBuilder("MessageWindowOpened", position)
			.register();
	}

	@Override
	public void createMessageCancelled(MessagePosition position) {
		// cancelledAtIndex is always 1.
		createMessageEventBuilder("MessageCancelled", position)
			.setAttr("cancelledAtIndex", 1)
			.register();
	}

	@Override
	public void createMessageSuccess(MessagePosition position, boolean friendSelected, int friendCount) {
		createMessageEventBuilder("MessageSuccess", position)
			.setAttr("friendsSelected", friendSelected)
			.setAttr("friendsCount", friendCount)
			.register();
	}

	@Override
	public void createMessageError(MessagePosition position, AppError error) {
		EventBuilder builder = createMessageEventBuilder("MessageError", position);
		appendError(builder, error);
		builder.register();
	}

	/**
	 * Returns the builder without registering it. Callers add their own attributes and must call
	 * register themselves.
	 */
	private EventBuilder createMessageEventBuilder(String type, MessagePosition position) {
		EventBuilder builder = factory.createBuilder(type)
			.setAttr("scenario", "WITH_MESSAGE")
			.setAttr("numberOfAlerts", 1)
			.setAttr("position", position.name());
		return builder;
	}

	@Override
	public void cameraOpened(OpenCameraFeature feature) {
		factory.createBuilder("CameraOpened")
			.setAttr("feature", feature.name())
			.register();
	}

	@Override
	public void cameraClosed(OpenCameraFeature feature) {
		factory.createBuilder("CameraClosed")
			.setAttr("feature", feature.name())
			.register();
	}

	@Override
	public void cameraError(OpenCameraFeature feature, String error) {
		factory.createBuilder("CameraError")
			.setAttr("feature", feature.name())
			.setAttr("reason", error)
			.register();
	}

	@Override
	public void takePhoto(OpenCameraFeature feature, boolean frontCamera) {
		// frontCamera maps to "front", otherwise "back".
		factory.createBuilder("TakePhoto")
			.setAttr("feature", feature.name())
			.setAttr("camera", frontCamera ? "front" : "back")
			.register();
	}

	@Override
	public void showGallery(SharePhotoSource source, int recipientsCount) {
		// permissions is always "default".
		factory.createBuilder("ShowGallery")
			.setAttr("permissions", "default")
			.setAttr("source", source.name())
			.setAttr("recipientsCount", recipientsCount)
			.register();
	}

	@Override
	public void galleryOpened(GalleryType type, OpenGalleryFeature feature) {
		factory.createBuilder("GalleryOpened")
			.setAttr("type", type.name())
			.setAttr("feature", feature.name())
			.register();
	}

	@Override
	public void galleryClosed(GalleryType type, OpenGalleryFeature feature) {
		factory.createBuilder("GalleryClosed")
			.setAttr("type", type.name())
			.setAttr("feature", feature.name())
			.register();
	}

	@Override
	public void galleryError(GalleryType type, OpenGalleryFeature feature, String error) {
		factory.createBuilder("GalleryError")
			.setAttr("type", type.name())
			.setAttr("feature", feature.name())
			.setAttr("reason", error)
			.register();
	}

	@Override
	public void selectGalleryItem(GalleryType type, OpenGalleryFeature feature, String format, GalleryItemOrientation orientation) {
		// The gallery enum goes under galleryType, because the type key is taken by the fixed
		// value "photo".
		factory.createBuilder("SelectGalleryItem")
			.setAttr("galleryType", type.name())
			.setAttr("feature", feature.name())
			.setAttr("type", "photo")
			.setAttr("format", format)
			.setAttr("orientation", orientation.name())
			.register();
	}

	@Override
	public void galleryShowStarted(int recipientCount, int packetCount, int packetDelay, int packetSize, long duration) {
		// Every gallery-show event carries type "photo".
		factory.createBuilder("GalleryShowStarted")
			.setAttr("type", "photo")
			.setAttr("recipientsCount", recipientCount)
			.setAttr("packetCount", packetCount)
			.setAttr("packetDelay", packetDelay)
			.setAttr("packetSize", packetSize)
			.setAttr("duration", duration)
			.register();

		// Starting a show sets showed_gallery; its duration is sent unconverted.
		userProperties.setUserFlag("showed_gallery");
	}

	@Override
	public void galleryShowStopped(GalleryStopType type, int recipientCount, long duration) {
		// Here duration is converted from milliseconds to seconds; for example, 61,500 becomes 61.
		factory.createBuilder("GalleryShowStopped")
			.setAttr("type", "photo")
			.setAttr("stopType", type.name())
			.setAttr("recipientsCount", recipientCount)
			.setAttr("duration", TimeUnit.MILLISECONDS.toSeconds(duration))
			.register();
	}

	@Override
	public void galleryShowError(int recipientCount, GalleryShowError type, String error, int packetCount, int packetDelay, int packetSize, int failedPacketIndex) {
		// failedPacketIndex is sent along with the packet setup, so a failure can be tied to its
		// packet.
		factory.createBuilder("GalleryShowError")
			.setAttr("type", "photo")
			.setAttr("recipientsCount", recipientCount)
			.setAttr("errorType", type.name())
			.setAttr("errorReason", error)
			.setAttr("packetCount", packetCount)
			.setAttr("packetDelay", packetDelay)
			.setAttr("packetSize", packetSize)
			.setAttr("failedPacketIndex", failedPacketIndex)
			.register();
	}

	@Override
	public void galleryShowReceived(int packetCount, int packetSize, long duration) {
		factory.createBuilder("GalleryShowReceived")
			.setAttr("type", "photo")
			.setAttr("packetCount", packetCount)
			.setAttr("packetSize", packetSize)
			.setAttr("duration", duration)
			.register();
	}

	@Override
	public void galleryShowReceiveError(GalleryShowError type, int packetCount, int packetSize, int failedPacketIndex) {
		factory.createBuilder("GalleryShowReceiveError")
			.setAttr("type", "photo")
			.setAttr("errorType", type.name())
			.setAttr("packetCount", packetCount)
			.setAttr("packetSize", packetSize)
			.setAttr("failedPacketIndex", failedPacketIndex)
			.register();
	}

	@Override
	public void openStory(OpenStoryType type, int unviewedCount, int totalCount, int activeUsersCount) {
		factory.createBuilder("OpenStory")
			.setAttr("type", type.name())
			.setAttr("newItems", unviewedCount)
			.setAttr("storyItems", totalCount)
			.setAttr("conferenceParticipantCount", activeUsersCount)
			.register();
	}

	@Override
	public void closeStory(CloseStoryType type, int unviewedCount, int totalCount) {
		factory.createBuilder("CloseStory")
			.setAttr("type", type.name())
			.setAttr("newItems", unviewedCount)
			.setAttr("storyItems", totalCount)
			.register();
	}

	@Override
	public void tapAddStoryButton(StorySource source, boolean retake, int count) {
		// The event name depends on retake, while the attributes stay the same.
		factory.createBuilder(retake ? "TapRetakeStoryButton" : "TapAddStoryButton")
			.setAttr("storyItems", count)
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void addStory(StorySource source, int count, int chatUsersCount, int conferenceUsersCount, boolean hasText, boolean hasDrawing) {
		// type is fixed to "photo"; the two participant counts are sent separately.
		factory.createBuilder("AddStory")
			.setAttr("type", "photo")
			.setAttr("source", source.name())
			.setAttr("storyItems", count)
			.setAttr("roomParticipantCount", chatUsersCount)
			.setAttr("conferenceParticipantCount", conferenceUsersCount)
			.setAttr("hasText", hasText)
			.setAttr("hasDrawing", hasDrawing)
			.register();
	}

	@Override
	public void cancelAddStory(CancelAddStoryType type, int count) {
		factory.createBuilder("CancelAddStory")
			.setAttr("type", type.name())
			.setAttr("storyItems", count)
			.register();
	}

	@Override
	public void addStoryError(int count, AppError error) {
		EventBuilder builder = factory.createBuilder("AddStoryError")
			.setAttr("storyItems", count);

		appendError(builder, error);
		builder.register();
	}

	@Override
	public void viewStoryItem(boolean unviewed, boolean selfStory) {
		// unviewed goes out under the key "new".
		factory.createBuilder("ViewStoryItem")
			.setAttr("type", "photo")
			.setAttr("new", unviewed)
			.setAttr("self", selfStory)
			.register();
	}

	@Override
	public void showNextStoryItem(int count, int index) {
		factory.createBuilder("ShowNextStoryItem")
			.setAttr("storyItems", count)
			.setAttr("currentItem", index)
			.register();
	}

	@Override
	public void showPreviousStoryItem(int count, int index) {
		factory.createBuilder("ShowPreviousStoryItem")
			.setAttr("storyItems", count)
			.setAttr("currentItem", index)
			.register();
	}

	@Override
	public void pauseStoryItem(int count, int index) {
		factory.createBuilder("PauseStoryItem")
			.setAttr("storyItems", count)
			.setAttr("currentItem", index)
			.register();
	}

	@Override
	public void openStorySettings(boolean selfStory) {
		factory.createBuilder("OpenStorySettings")
			.setAttr("self", selfStory)
			.register();
	}

	@Override
	public void reportStory(String reason) {
		factory.createBuilder("ReportStory")
			.setAttr("reason", reason)
			.register();
	}

	@Override
	public void deleteStory() {
		factory.createBuilder("DeleteStory")
			.register();
	}

	@Override
	public void copyLink(CopyLinkSource source) {
		factory.createBuilder("CopyLink")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void navigateToProfile(OpenProfileSource source) {
		factory.createBuilder("NavigateToProfile")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void openProfile(CameraPermissionState cpState, boolean hasName, boolean hasPhoto) {
		// The camera permission state name is lower-cased using the default locale.
		factory.createBuilder("OpenProfile")
			.setAttr("cameraPermissionState", cpState.name().toLowerCase())
			.setAttr("hasName", hasName)
			.setAttr("hasPhoto", hasPhoto)
			.register();
	}

	@Override
	public void closeProfile(CloseScreenType type) {
		factory.createBuilder("CloseProfile")
			.setAttr("type", type.name())
			.register();
	}

	@Override
	public void editProfilePhoto(boolean hasPhoto) {
		factory.createBuilder("EditProfilePhoto")
			.setAttr("hasPhoto", hasPhoto)
			.register();
	}

	@Override
	public void editProfilePhotoError(EditProfilePhotoErrorType type) {
		factory.createBuilder("EditProfilePhotoError")
			.setAttr("type", type.name())
			.register();
	}

	@Override
	public void takeProfilePhotoError(TakeProfilePhotoType type, AppError error) {
		EventBuilder builder = factory.createBuilder("TakeProfilePhotoError")
			.setAttr("type", type.name());

		appendError(builder, error);
		builder.register();
	}

	@Override
	public void takeProfilePhoto(TakeProfilePhotoType type, boolean faceDetected, boolean faceDetectionEnabled, boolean faceDetectionSupported) {
		factory.createBuilder("TakeProfilePhoto")
			.setAttr("type", type.name())
			.setAttr("faceDetected", faceDetected)
			.setAttr("faceDetectionEnabled", faceDetectionEnabled)
			.setAttr("faceDetectionSupported", faceDetectionSupported)
			.register();
	}

	@Override
	public void retakeProfilePhoto(ProfilePhotoSource source, RetakeProfilePhotoType type) {
		factory.createBuilder("RetakeProfilePhoto")
			.setAttr("photoSource", source.name())
			.setAttr("type", type.name())
			.register();
	}

	@Override
	public void cancelEditProfilePhoto(ProfilePhotoSource source, CloseScreenType type, CancelEditProfilePhotoState state) {
		factory.createBuilder("CancelEditProfilePhoto")
			.setAttr("photoSource", source.name())
			.setAttr("type", type.name())
			.setAttr("state", state.name())
			.register();
	}

	@Override
	public void saveProfilePhotoError(ProfilePhotoSource source, int avatarId, AppError error) {
		EventBuilder builder = factory.createBuilder("SaveProfilePhotoError")
			.setAttr("photoSource", source.name())
			.setAttr("avatarId", avatarId);

		appendError(builder, error);
		builder.register();
	}

	@Override
	public void saveProfilePhoto(ProfilePhotoSource source, int avatarId) {
		factory.createBuilder("SaveProfilePhoto")
			.setAttr("photoSource", source.name())
			.setAttr("avatarId", avatarId)
			.register();

		// has_profilePhoto and has_profile are set for every source, before the switch.
		userProperties.setUserFlag("has_profilePhoto");
		userProperties.setUserFlag("has_profile");
		// Each of the three named constants adds one source-specific flag, and any other constant
		// adds none. source is already non-null here, since its name was read above.
		switch (source) {
			case gallery:
				userProperties.setUserFlag("has_profilePhotoFromGallery");
				break;
			case camera:
				userProperties.setUserFlag("has_profilePhotoFromCamera");
				break;
			case avatar:
				userProperties.setUserFlag("has_profilePhotoFromAnimalGallery");
				break;
		}
	}

	@Override
	public void editProfileName(boolean hasName) {
		factory.createBuilder("EditProfileName")
			.setAttr("hasName", hasName)
			.register();
	}

	@Override
	public void saveProfileName(int length) {
		factory.createBuilder("SaveProfileName")
			.setAttr("length", length)
			.register();

		// saveProfileName sets has_profileName, the same flag signIn sets from the ProfileUpdated
		// option.
		userProperties.setUserFlag("has_profileName");
		userProperties.setUserFlag("has_profile");
	}

	@Override
	public void saveProfileNameError(AppError error) {
		EventBuilder builder = factory.createBuilder("SaveProfileNameError");
		appendError(builder, error);
		builder.register();
	}

	@Override
	public void cancelEditProfileName(CloseScreenType type, CancelEditProfileNameState state) {
		factory.createBuilder("CancelEditProfileName")
			.setAttr("type", type.name())
			.setAttr("state", state.name())
			.register();
	}

	@Override
	public void showAvatarGallery() {
		// The source is always "profile" for both avatar gallery events.
		factory.createBuilder("ShowAvatarGallery")
			.setAttr("source", "profile")
			.register();
	}

	@Override
	public void closeAvatarGallery() {
		factory.createBuilder("CloseAvatarGallery")
			.setAttr("source", "profile")
			.register();
	}

	@Override
	public void openReviewUserWindow(Long roomId) {
		factory.createBuilder("OpenReviewUserWindow")
			.setAttr("source", "conference")
			.setAttr("room", roomId)
			.register();
	}

	@Override
	public void closeReviewUserWindow(Long roomId, boolean server) {
		// server maps to "server", otherwise "user".
		factory.createBuilder("CloseReviewUserWindow")
			.setAttr("source", "conference")
			.setAttr("type", server ? "server" : "user")
			.setAttr("room", roomId)
			.register();
	}

	@Override
	public void reviewUser(Long roomId, boolean accept) {
		// accept maps to "accept" or "decline"; reviewUserError uses the same mapping.
		factory.createBuilder("ReviewUser")
			.setAttr("source", "conference")
			.setAttr("decision", accept ? "accept" : "decline")
			.setAttr("room", roomId)
			.register();
	}

	@Override
	public void reviewUserError(Long roomId, boolean accept) {
		factory.createBuilder("ReviewUserError")
			.setAttr("source", "conference")
			.setAttr("decision", accept ? "accept" : "decline")
			.setAttr("room", roomId)
			.register();
	}

	@Override
	public void openGameList(boolean inConference, int roomParticipantCount, int conferenceParticipantCount, boolean auto) {
		// auto is sent only by openGameList, not by closeGameList.
		factory.createBuilder("OpenGameList")
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.setAttr("auto", auto)
			.register();
	}

	@Override
	public void closeGameList(boolean inConference, int roomParticipantCount, int conferenceParticipantCount) {
		factory.createBuilder("CloseGameList")
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.register();
	}

	@Override
	public void openGame(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation gameOrientation) {
		factory.createBuilder("OpenGame")
			.setAttr("gameID", gameId)
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.setAttr("gameOrientation", gameOrientation.name())
			.register();
	}

	@Override
	public void gameLoadingSuccess(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation gameOrientation, long loadingDuration) {
		factory.createBuilder("GameLoadingSuccess")
			.setAttr("gameID", gameId)
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.setAttr("gameOrientation", gameOrientation.name())
			.setAttr("loadingDuration", loadingDuration)
			.register();

		// played_games is set only after a successful load, not on opening a game or on a load
		// error.
		userProperties.setUserFlag("played_games");
	}

	@Override
	public void gameLoadingError(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation gameOrientation, int errorCode) {
		factory.createBuilder("GameLoadingError")
			.setAttr("gameID", gameId)
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.setAttr("gameOrientation", gameOrientation.name())
			.setAttr("errorCode", errorCode)
			.register();
	}

	@Override
	public void closeGame(String gameId, boolean inConference, int roomParticipantCount, int conferenceParticipantCount, GameOrientation gameOrientation, int gameDuration) {
		factory.createBuilder("CloseGame")
			.setAttr("gameID", gameId)
			.setAttr("conference", inConference)
			.setAttr("roomParticipantCount", roomParticipantCount)
			.setAttr("conferenceParticipantCount", conferenceParticipantCount)
			.setAttr("gameOrientation", gameOrientation.name())
			.setAttr("gameDuration", gameDuration)
			.register();
	}

	@Override
	public void viewPaymentScreen(String productId, PaymentSource source, String currencyCode, String price) {
		// The feature attribute is derived from productId by getPaymentFuture, so productId must
		// be non-null.
		factory.createBuilder("ViewPaymentScreen")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.setAttr("currencyCode", currencyCode)
			.setAttr("price", price)
			.register();
	}

	@Override
	public void startPayment(String productId, PaymentSource source) {
		factory.createBuilder("StartPayment")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void finishPayment(String productId, PaymentSource source, boolean restore) {
		factory.createBuilder("FinishPayment")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.setAttr("restore", restore)
			.register();
	}

	@Override
	public void cancelPayment(String productId, PaymentSource source, boolean restore) {
		factory.createBuilder("CancelPayment")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.setAttr("restore", restore)
			.register();
	}

	@Override
	public void startRestorePurchases(PaymentSource source) {
		factory.createBuilder("StartRestorePurchases")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void finishRestorePurchases(PaymentSource source, boolean restorePurchase) {
		// The restorePurchase flag goes out under the key "payment".
		factory.createBuilder("FinishRestorePurchases")
			.setAttr("source", source.name())
			.setAttr("payment", restorePurchase)
			.register();
	}

	@Override
	public void cancelRestorePurchases(PaymentSource source) {
		factory.createBuilder("CancelRestorePurchases")
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void skipPaymentScreen(String productId, PaymentSource source) {
		factory.createBuilder("SkipPaymentScreen")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.register();
	}

	@Override
	public void finishPaymentError(String productId, PaymentSource source, boolean wasPaying, String error) {
		// wasPaying is sent under the key isErrorNative, and the error string under errorType.
		factory.createBuilder("FinishPaymentError")
			.setAttr("feature", getPaymentFuture(productId))
			.setAttr("source", source.name())
			.setAttr("isErrorNative", wasPaying)
			.setAttr("errorType", error)
			.register();
	}

	@Override
	public void finishRestorePurchasesError(PaymentSource source, boolean wasPaying, String error) {
		factory.createBuilder("FinishRestorePurchasesError")
			.setAttr("source", source.name())
			.setAttr("isErrorNative", wasPaying)
			.setAttr("errorType", error)
			.register();
	}

	// Turns a snake_case product id into a camelCase feature name
	static String getPaymentFuture(String productId) {
		// The one literal substring is replaced by a form with an uppercase letter inside before
		// splitting on underscores. String.split drops trailing empty tokens, so "ab_cd_" splits
		// into ab and cd.
		String[] tokens = productId
			.replace("zooroomplus", "zooroomPlus")
			.split("_");
		// 16 is only an initial capacity; the builder grows as needed.
		StringBuilder result = new StringBuilder(16);
		boolean first = true;
		for (String token : tokens) {
			// The first token is appended unchanged, keeping its own case; for example, "Ab_cd"
			// gives "AbCd".
			if (first) {
				result.append(token);
				first = false;
			} else {
				// Each later token gets its first character upper-cased with the default locale
				// and the rest kept, so "ab_cd_ef" becomes "abCdEf". Each later token must be
				// non-empty, because substring(0, 1) is called on it.
				result.append(token.substring(0, 1).toUpperCase());
				result.append(token.substring(1));
			}
		}
		return result.toString();
	}

	@Override
	public void flush() {
		// Delegates directly to the factory; this class keeps no pending events of its own.
		factory.flush();
	}

	protected static void appendError(EventBuilder builder, AppError error) {
		// A null error leaves the builder unchanged. Otherwise getType() must be non-null, since
		// name() is called on it. For a type named T whose reason is unrecognised, this sends
		// errorType T, errorReason undefined and errorName T_undefined.
		if (error != null) {
			String errorType = error.getType().name();
			builder.setAttr("errorType", errorType);
			String errorReason = getErrorReason(error);
			builder.setAttr("errorReason", errorReason);
			builder.setAttr("errorName", errorType + "_" + errorReason);
		}
	}

	protected static String getErrorReason(AppError error) {
		// A null reason fails both instanceof checks and also falls through to "undefined".
		Object reason = error.getReason();
		if (reason instanceof CloudObjAtom) {
			// CloudObjAtom reasons contribute their value, and ReasonValidation reasons their
			// error code.
			return ((CloudObjAtom)reason).getValue();

		} else if (reason instanceof ReasonValidation) {
			return ((ReasonValidation)reason).getErrorCode();

		} else {
			return "undefined";
		}
	}
}
