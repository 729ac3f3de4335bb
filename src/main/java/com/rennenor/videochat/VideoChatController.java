/*
 * Runs the app's top-level navigation state machine. It listens on the app bus for auth-key,
 * network, sign-in, maintenance, room-join, permission, deep-link and push events, moves the
 * shared VideoChatModel between states, and posts VideoChatModelChangeEvent so observers can
 * redraw. Most model changes are queued on one dedicated HandlerThread, so transitions run one at
 * a time in arrival order, while a single-thread scheduler runs delayed sign-up retries and
 * periodic maintenance checks. Startup runs as a chain: applicationStart posts AuthKeyInitEvent,
 * AuthKeyReadyEvent leads to NetworkInitEvent, and NetworkInitializedEvent leads to
 * AuthenticationCheckEvent. Screens requested before sign-in are stored as the init-user-signed
 * state and applied once UserSignedEvent arrives.
 */
package com.rennenor.videochat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralvilin.android.app.net.AppVersionWrongEvent;
import com.ralvilin.android.app.net.HandshakeSuccessEvent;
import com.ralvilin.android.app.net.NetworkDisposeEvent;
import com.ralvilin.android.app.net.NetworkDownEvent;
import com.ralvilin.android.app.net.NetworkInitEvent;
import com.ralvilin.android.app.net.NetworkInitializedEvent;
import com.ralvilin.android.app.net.NetworkUpEvent;
import com.ralvilin.android.app.net.RequestToActivateNetworkEvent;
import com.ralvilin.android.app.net.RequestToSuspendNetworkEvent;
import com.ralvilin.android.app.user.sign.AuthenticationCheckEvent;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserAnonymousEvent;
import com.ralvilin.android.app.user.sign.UserSignedEvent;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.app.user.sign.UserSignedRemotelyEvent;
import com.ralvilin.android.authkey.AuthKeyInitEvent;
import com.ralvilin.android.authkey.AuthKeyInvalidateEvent;
import com.ralvilin.android.authkey.AuthKeyReadyEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsResponseBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.model.request.check.CheckServerAvailabilityRequestBean;
import com.ralvilin.app.model.request.check.CheckServerAvailabilityResponseBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutRequestBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameResponseBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.rennenor.videochat.branch.BranchResolveEvent;
import com.rennenor.videochat.branch.BranchResolvedEvent;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.deeplink.DeepLinkResolveEvent;
import com.rennenor.videochat.deeplink.DeepLinkResolvedEvent;
import com.rennenor.videochat.events.DoApplicationStartWrapperEvent;
import com.rennenor.videochat.events.JoinToRoomByNameRequestBeanExt;
import com.rennenor.videochat.events.OpenConferenceScreenEvent;
import com.rennenor.videochat.events.OpenProfileScreenEvent;
import com.rennenor.videochat.events.OpenRoomsScreenEvent;
import com.rennenor.videochat.events.PermissionsResolvedEvent;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.AVideoChatState;
import com.rennenor.videochat.model.AnonymousState;
import com.rennenor.videochat.model.CheckPermissionsState;
import com.rennenor.videochat.model.DeepLinkResolvingState;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.model.IVideoChatState;
import com.rennenor.videochat.model.UserConferenceState;
import com.rennenor.videochat.model.UserProfileState;
import com.rennenor.videochat.model.UserRoomsState;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.rooms.events.UserRoomsRefreshEvent;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.NavigationToRoomMethod;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.NavigationToRoomMethodSource;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LaunchIntentFactory;
import com.rennenor.videochat.ui.LaunchIntentFactory.PushExtra;
import com.rennenor.videochat.ui.deeplink.DeepLinkActivity;
import com.rennenor.videochat.ui.launcher.Launcher;
import com.rennenor.videochat.ui.main.MainActivity;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGW;
import static com.ralvilin.android.util.LogUtils.makeLogTag;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.EnterRoomUiErrorReason.permissions;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.addStory;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.addToRoom;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.addedToRoom;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.connectedToRoom;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.gameStarted;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.message;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PushType.pingToRoom;

@Singleton
class VideoChatController implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = makeLogTag(VideoChatController.class);

	private final Context context;
	private final AppBus appBus;
	private final VideoChatModel model;
	private final UserRoomsModel userRoomsModel;
	private final SignModel signModel;

	private final VideoChatConfig config;
	private final StatsRegistrar statsRegistrar;
	/**
	 * Runs off the controller thread. It executes both the 3-second anonymous sign-up retry and
	 * the MaintenanceTask, so those tasks must hand model changes back through controllerHandler
	 * or touch the model directly.
	 */
	private final ScheduledExecutorService scheduler;
	/**
	 * Backed by the "VideoChatController" HandlerThread. Lambdas posted here run one after another
	 * in FIFO order, which is what keeps state transitions from interleaving.
	 */
	private volatile Handler controllerHandler;

	/**
	 * Non-null only while a periodic maintenance check is scheduled. It is set and cleared from
	 * lambdas posted to controllerHandler.
	 */
	private volatile ScheduledFuture maintenanceFuture;

	/**
	 * The handler is created before the class registers with the bus, so any event delivered right
	 * after registration finds a non-null controllerHandler.
	 */
	@Inject
  public VideoChatController(Context context, AppBus appBus, VideoChatModel model, SignModel signModel, UserRoomsModel userRoomsModel, VideoChatConfig config, StatsRegistrar statsRegistrar) {
    this.context = context;
    this.appBus = appBus;
    this.config = config;
    this.model = model;
    this.signModel = signModel;
    this.userRoomsModel = userRoomsModel;
    this.statsRegistrar = statsRegistrar;
    this.scheduler = Executors.newSingleThreadScheduledExecutor();

    // The thread is started first because getLooper needs a live thread.
    HandlerThread roomPresenterThread = new HandlerThread("VideoChatController");
    roomPresenterThread.start();
    // blocks until the thread's looper is prepared
    controllerHandler = new Handler(roomPresenterThread.getLooper());
    appBus.register(this);
		LOGI(TAG, "Init room presenter");
  }

	/**
	 * A fresh key ends any maintenance period. This stops the periodic task, which in the
	 * AuthKeyInitializing state would otherwise keep re-posting AuthKeyInitEvent. Only then does
	 * it mark the key initialized and ask the network layer to initialize.
	 */
	@BusSubscribe
  public void handle(AuthKeyReadyEvent event) {
    LOGI(TAG, "Auth key ready. Initialize network ...");
		controllerHandler.post(() -> {
			stopMaintenanceScheduler();
			model.setMaintenance(false);
			setNewState(AnonymousState.AUTH_KEY_INITIALIZED_STATE);
			appBus.postOverBackground(new NetworkInitEvent());
		});
  }

	/**
	 * Next step of the startup chain. Once the network is up, it asks for an authentication check.
	 */
	@BusSubscribe
	public void handle(NetworkInitializedEvent event) {
		LOGI(TAG, "Network initialized!");
		appBus.postOverBackground(new AuthenticationCheckEvent());
	}

	/**
	 * Stores local time minus server time. For example, local 1000500 ms and server 1000000 ms
	 * gives a diff of 500, so the device clock is 500 ms ahead. A change event is posted only when
	 * availability actually flips from false, so repeated handshakes stay quiet.
	 */
	@BusSubscribe
	public void handle(HandshakeSuccessEvent event) {
		LOGI(TAG, "Handshake success, set network available!");
		controllerHandler.post(() -> {
			model.setServerTimeDiff(System.currentTimeMillis() - event.serverTime);
			if (!model.isNetworkAvailable()) {
				model.setNetworkAvailable(true);
				appBus.postOverBackground(new VideoChatModelChangeEvent(model));
			}
		});
	}

	/**
	 * Unlike the handshake handler, this always posts a change event, even if the network was
	 * already marked unavailable.
	 */
	@BusSubscribe
	public void handle(NetworkDownEvent event) {
		LOGI(TAG, "Network down, set network disabled!");
		controllerHandler.post(() -> {
			model.setNetworkAvailable(false);
			appBus.postOverBackground(new VideoChatModelChangeEvent(model));
		});
	}

  /**
   * The state is set to AuthKeyInitializing first, so a running MaintenanceTask re-requests the
   * key instead of pinging the server. The old network is disposed before the new key init, and
   * both are posted in that order.
   */
  @BusSubscribe
  public void handle(AuthKeyInvalidateEvent event) {
		LOGI(TAG, "Auth key invalidate. Dispose network. Init new auth key ...");
		controllerHandler.post(() -> {
			setNewState(AnonymousState.AUTH_KEY_INITIALIZING_STATE);
			appBus.postOverBackground(new NetworkDisposeEvent());
			appBus.postOverBackground(new AuthKeyInitEvent());
		});
  }

	/**
	 * The deleting flag, set after a successful phone-uid deletion, tells a sign-off that follows
	 * a profile deletion apart from an ordinary anonymous session. Clearing it means the next
	 * anonymous event signs up again. Otherwise an anonymous sign-up is sent with the device uid,
	 * which is null when neither ID can be read.
	 */
	@BusSubscribe
	public void handle(UserAnonymousEvent event) {
		LOGI(TAG, "User anonymous");
		controllerHandler.post(() -> {
			if (model.isUserDeleting()) {
				model.setUserDeleting(false);
				setNewState(AnonymousState.DELETED_PROFILE);
			} else {
				setNewState(AnonymousState.USER_ANONYMOUS);
				AnonymousSignUpRequestBean requestBean = new AnonymousSignUpRequestBean();
				requestBean.setPhoneUid(getDeviceUid());
				appBus.post(requestBean);
			}
		});
	}

	/**
	 * An error has three outcomes. A blocked user gets no further action. An already-signed user
	 * is logged out. Any other error schedules a retry after 3 seconds on the scheduler thread,
	 * which calls handle(UserAnonymousEvent) again and so re-posts onto controllerHandler; this
	 * repeats as long as errors keep coming. Success is forwarded as a remote sign-in.
	 */
	@BusSubscribe
	public void handle(AnonymousSignUpResponseBean responseBean) {
		controllerHandler.post(() -> {
			if (responseBean.isError()) {
				AppError appError = responseBean.getAppError();
				LOGE(TAG, "Error : " + appError);
				statsRegistrar.registrationError(appError);
				if (AppErrorUtil.is(appError, ErrorExt.Type.authorized, "blocked")) {
					LOGW(TAG, "User blocked!");
				} else if (AppErrorUtil.is(appError, ErrorExt.Type.authorized, "already_signed")) {
					LOGW(TAG, "User already signed! Do Log out ...");
					appBus.post(new LogOutRequestBean());
				} else {
					LOGW(TAG, "Retry anonymous sign up!");
					scheduler.schedule(() -> {
						handle(new UserAnonymousEvent());
					}, 3l, TimeUnit.SECONDS);
				}
			} else {
				LOGD(TAG, "User registered: " + responseBean);
				statsRegistrar.registrationSuccess();
				appBus.postOverBackground(new UserSignedRemotelyEvent(responseBean.getUserBean(), true));
			}
		});
	}

	/**
	 * Applies the screen stored by setNewUserSignedState while the user was not yet signed in.
	 */
	@BusSubscribe
	public void handle(UserSignedEvent event) {
		LOGI(TAG, "User signed: " + event);
		controllerHandler.post(() -> {
			statsRegistrar.signIn(event.userBean);
			setNewState(model.getInitUserSignedState());
		});
	}

	/**
	 * Runs on the UI thread and acts only on success. The deleting flag is set through
	 * controllerHandler, and the log-out request is then posted directly.
	 */
	@BusSubscribe(handlerUI = true)
	public void handle(DeletePhoneUidsResponseBean responseBean) {
		if (!responseBean.isError()) {
			LOGI(TAG, "User deleted pone uid");
			controllerHandler.post(() -> {
				model.setUserDeleting(true);
			});
			appBus.post(new LogOutRequestBean());
		}
	}

	/**
	 * Runs on the bus thread without going through controllerHandler. Deletion is recorded in
	 * stats only while the deleting flag is still set.
	 */
	@BusSubscribe
	public void handle(UserSignedOffEvent event) {
		LOGI(TAG, "User signed off");
	  statsRegistrar.signOff();
	  if (model.isUserDeleting()) {
			statsRegistrar.deleteProfile();
	  }
	}

	@BusSubscribe
	public void handle(AppVersionWrongEvent event) {
		LOGI(TAG, "User have wrong version");
		controllerHandler.post(() -> {
			setNewState(AnonymousState.WRONG_VERSION);
		});
	}

	/**
	 * Any command response carrying the "unavailable" error enters maintenance. startMaintenance
	 * ignores repeats, so many failing responses schedule only one periodic check.
	 */
	@BusSubscribe
	public void receive(CommandResponseBean responseBean) {
		AppError appError = responseBean.getAppError();
		if (appError != null
			&& AppErrorUtil.is(appError, ErrorExt.Type.unavailable, "unavailable")) {
			LOGW(TAG, "received response with error type : [unavailable]. Start maintenance ...");
			controllerHandler.post(() -> {
				startMaintenance();
			});
		}
	}

	/**
	 * Maintenance ends only when the server reports itself available and the response carries no
	 * error.
	 */
	@BusSubscribe
	public void receive(CheckServerAvailabilityResponseBean responseBean) {
		if (responseBean.isServerAvailable() && !responseBean.isError()) {
			LOGI(TAG, "Server now available, stop maintenance");
			controllerHandler.post(() -> {
				stopMaintenance();
			});
		}
	}

	/**
	 * A conference is always reached through a permission check. Granting leads to the conference,
	 * and denying falls back to the rooms list.
	 */
	@BusSubscribe
	public void handle(OpenConferenceScreenEvent event) {
		controllerHandler.post(() -> {
			setNewUserSignedState(new CheckPermissionsState(new UserConferenceState(event.roomId), new UserRoomsState()));
		});
	}

	@BusSubscribe
	public void handle(OpenRoomsScreenEvent event) {
		controllerHandler.post(() -> {
			setNewUserSignedState(new UserRoomsState());
		});
	}

	/**
	 * Stats are recorded on the bus thread, before the queued state change runs.
	 */
	@BusSubscribe
	public void handle(OpenProfileScreenEvent event) {
		statsRegistrar.navigateToProfile(event.source);
		controllerHandler.post(() -> {
			setNewUserSignedState(new UserProfileState());
		});
	}

	/**
	 * Passing a null activity means applicationStart never takes its Launcher branch, so no branch
	 * link resolution is queued from here. The wrapped event then rides along with NetworkUpEvent.
	 */
	@BusSubscribe
	public void handle(DoApplicationStartWrapperEvent event) {
		LOGD(TAG, "Receive do application start event: " + event);
		controllerHandler.post(()-> {
			applicationStart(null);
			appBus.postOverBackground(new NetworkUpEvent(event.wrappedEvent));
		});
	}

	/**
	 * On first launch, the room name goes through the same navigation as a deep link, where a null
	 * name just leaves the resolving state. On later resolutions, a non-null room is joined with
	 * connectToRoom false, so the join response refreshes data but does not change the screen.
	 */
	@BusSubscribe
	public void handle(BranchResolvedEvent event) {
		if (event.onFirstLaunch) {
			handleJoinToRoom(NavigationToRoomMethodSource.branch, event.roomName);
		} else if (event.roomName != null) {
			// join in background without opening the room
			JoinToRoomByNameRequestBeanExt req = new JoinToRoomByNameRequestBeanExt(false);
			req.setRoomName(event.roomName);
			appBus.postOverBackground(new NetworkUpEvent(req));
		}
	}

	@BusSubscribe
	public void handle(DeepLinkResolvedEvent event) {
		handleJoinToRoom(NavigationToRoomMethodSource.deepLink, event.roomName);
	}

  /**
   * A null name only matters while a link is being resolved: the app moves to the resolving
   * state's queued next state, or to the rooms list if there is none, and otherwise does nothing.
   * A room already in the user's list is opened through a permission check. An unknown room sends
   * a join request with connectToRoom true, whose response is handled further below.
   */
  public void handleJoinToRoom(NavigationToRoomMethodSource source, String roomName) {
		LOGD(TAG, "handle join to room by link: " + roomName);
		controllerHandler.post(()-> {
			if (roomName == null) {
				IVideoChatState currentState = model.getCurrentState();
				if (currentState.getState() == IVideoChatModel.State.DeepLinkResolving) {
					DeepLinkResolvingState dlrs = (DeepLinkResolvingState) currentState;
					AVideoChatState nextState = dlrs.getNextState();
					if (nextState == null) {
						nextState = new UserRoomsState();
					}
					setNewUserSignedState(nextState);
				}
			} else {
				RoomParticipantBean roomParticipantBean = userRoomsModel.getUserRoomByName(roomName);
				// on room already joined -> navigate to room
				if (roomParticipantBean != null) {
					Long roomId = roomParticipantBean.getRoom().getId();
					UserConferenceState userConferenceState = new UserConferenceState(roomId);
					UserRoomsState userRoomsState = new UserRoomsState();
					statsRegistrar.navigateToRoom(source, NavigationToRoomMethod.connect);

					int conferenceParticipants = userRoomsModel.getConferenceParticipants(roomId);
					statsRegistrar.connectRoomSuccess(roomId, conferenceParticipants, userRoomsModel.isRoomLocked(roomId));

					setNewUserSignedState(new CheckPermissionsState(userConferenceState, userRoomsState));
				} else {
					// join to room by link
					statsRegistrar.navigateToRoom(source, NavigationToRoomMethod.join);
					JoinToRoomByNameRequestBeanExt req = new JoinToRoomByNameRequestBeanExt(true);
					req.setRoomName(roomName);
					appBus.postOverBackground(new NetworkUpEvent(req));
				}
			}
		});
  }

	/**
	 * The event is ignored if the current state is no longer CheckPermissions, for example because
	 * another navigation replaced it. Denying permissions while heading to a conference is
	 * recorded as an enter-room UI error before the denied state is applied.
	 */
	@BusSubscribe
	public void handle(PermissionsResolvedEvent event) {
		LOGD(TAG, "handle @ " + event);
		controllerHandler.post(()-> {
			if (model.getCurrentState().getState() == IVideoChatModel.State.CheckPermissions) {
				IVideoChatState newState = ((CheckPermissionsState)model.getCurrentState()).grantedState;
				if (event.granted) {
					setNewState(newState);
				} else {
					if (newState.getState() == IVideoChatModel.State.UserConference) {
						Long roomId = ((UserConferenceState) newState).getRoomId();
						statsRegistrar.enterRoomUiError(roomId, permissions);
					}
					setNewState(((CheckPermissionsState)model.getCurrentState()).deniedState);
				}
			}
		});
	}

	/**
	 * The cast relies on the request being a JoinToRoomByNameRequestBeanExt, as built by this
	 * class. Errors show an alert on the rooms screen only when the request meant to open the
	 * room.
	 */
	@BusSubscribe
	public void handle(JoinToRoomByNameResponseBean responseBean) {
		LOGD(TAG, "Handle : " + responseBean);
		controllerHandler.post(() -> {
			JoinToRoomByNameRequestBeanExt requestBean = (JoinToRoomByNameRequestBeanExt) responseBean.getRequest();
			if (responseBean.isError()) {
				AppError appError = responseBean.getAppError();
				statsRegistrar.joinRoomError(null, appError);
				if (requestBean.connectToRoom) {
					setNewUserSignedState(new UserRoomsState("room.join.error.alert", appError));
				}
			} else {
				appBus.postOverBackground(new GetUserPropertiesRequestBean());
				appBus.postOverBackground(new UserRoomsRefreshEvent());

				// On success, user properties and the room list are refreshed first. A null
				// participant count is recorded as 0.
				RoomParticipantBean roomParticipant = responseBean.getRoomParticipant();
				Long roomId = roomParticipant.getRoom().getId();
				Long participants = roomParticipant.getRoomState().getConferenceParticipants();
				int conferenceParticipants = participants != null ? participants.intValue() : 0;
				statsRegistrar.joinRoomSuccess(roomId, conferenceParticipants);

				if (requestBean.connectToRoom) {
					UserConferenceState userConferenceState = new UserConferenceState(roomId);
					UserRoomsState userRoomsState = new UserRoomsState();
					setNewUserSignedState(new CheckPermissionsState(userConferenceState, userRoomsState));
				}
			}
		});
	}

  /**
   * Every created activity calls applicationStart, but only the first call made while the state is
   * WaitStart has any effect.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		controllerHandler.post(() -> {
			applicationStart(activity);
		});
  }

	@Override
	public void onActivityStarted(Activity activity) {
		LOGI(TAG,"Activity started.");
	}

	/**
	 * Each resume asks for network activation, which pairs with the suspend request in
	 * onActivityPaused.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		LOGI(TAG,"Activity resumed. Request to activte network!");

		appBus.postOverBackground(new RequestToActivateNetworkEvent());

		LOGI(TAG, "Check navigation: push, deeplink");
		if (activity instanceof DeepLinkActivity) {
			Intent intent = activity.getIntent();
			final String action = intent.getAction();
			final Uri data = intent.getData();
			LOGD(TAG, "DeepLink intent : " + action + "@" + data);
			if (data == null) {
				// just refresh current state
				appBus.postOverBackground(new VideoChatModelChangeEvent(model));
			} else {
				// If the rooms or conference screen is already showing, resolution starts now. If
				// another link is being resolved, or the stored init state is resolving one, the
				// new link is chained as that state's next state so it runs afterwards. Otherwise
				// it is applied or stored through setNewUserSignedState.
				controllerHandler.post(() -> {
				  LOGD(TAG, "Handling deep link @ " + data);
						DeepLinkResolvingState newState = new DeepLinkResolvingState(new DeepLinkResolveEvent(data));
						IVideoChatState currentState = model.getCurrentState();
						IVideoChatState initUserSignedState = model.getInitUserSignedState();

						// user already signed -> show appropriate screen and resolve link
						if (currentState.getState() == IVideoChatModel.State.UserRooms || currentState.getState() == IVideoChatModel.State.UserConference) {
							LOGI(TAG, "@@@ DGA: our case!!!");
							setNewUserSignedState(newState);
						} else {
							if (currentState.getState() == IVideoChatModel.State.DeepLinkResolving) {
								DeepLinkResolvingState dlrs = (DeepLinkResolvingState) currentState;
								dlrs.setNextState(newState);
							} else if (initUserSignedState != null && initUserSignedState.getState() == IVideoChatModel.State.DeepLinkResolving) {
								LOGI(TAG, "@@@ DGA: our case to resolve!!!");
								DeepLinkResolvingState dlrs = (DeepLinkResolvingState) initUserSignedState;
								dlrs.setNextState(newState);
							} else {
								setNewUserSignedState(newState);
							}
					  }
				});
			}
		} else if (activity instanceof MainActivity) {
			// push notification handling
			Intent intent = activity.getIntent();
			// This is a reference comparison. Resuming with the same Intent object that was
			// already handled does not repeat push navigation or stats.
			if (intent != model.getOpenIntent()) {
				model.setOpenIntent(intent);
				PushExtra pushExtra = LaunchIntentFactory.isPushIntent(intent);
				if (pushExtra != null) {
					statsRegistrar.activateAppOverPush(pushExtra.pushType, pushExtra.roomId);
					// navigate to room on room related push types
					if ((pushExtra.pushType == connectedToRoom || pushExtra.pushType == pingToRoom
						|| pushExtra.pushType == message || pushExtra.pushType == gameStarted 
						|| pushExtra.pushType == addStory
						|| pushExtra.pushType == addToRoom
						|| pushExtra.pushType == addedToRoom
					) 
						&& pushExtra.roomId != null
						&& !signModel.isAnonymous()) {

						// Only rooms already in the user's list are opened. Posting
						// OpenConferenceScreenEvent sends the navigation through the permission
						// check.
						RoomParticipantBean userRoomById = userRoomsModel.getUserRoomById(pushExtra.roomId);
						if (userRoomById != null) {
							statsRegistrar.navigateToRoom(NavigationToRoomMethodSource.push, NavigationToRoomMethod.connect);

							int conferenceParticipants = userRoomsModel.getConferenceParticipants(pushExtra.roomId);
							statsRegistrar.connectRoomSuccess(pushExtra.roomId, conferenceParticipants, userRoomsModel.isRoomLocked(pushExtra.roomId));

							appBus.post(new OpenConferenceScreenEvent(pushExtra.roomId));
						}
					}
				}

				else if (config.isAutomaticConnectToSingleRoom()
					&& model.getCurrentState().getState() == IVideoChatModel.State.UserRooms) {

					// Auto-connect is tried only for non-push intents, when the config enables it
					// and the rooms screen is current. It fires only if the user has exactly one
					// room.
					List<RoomParticipantBean> hsRooms = userRoomsModel.getUserRooms();
					if (hsRooms != null && hsRooms.size() == 1) {
						Long roomId = hsRooms.get(0).getRoom().getId();
						statsRegistrar.navigateToRoom(NavigationToRoomMethodSource.auto, NavigationToRoomMethod.connect);

						int conferenceParticipants = userRoomsModel.getConferenceParticipants(roomId);
						statsRegistrar.connectRoomSuccess(roomId, conferenceParticipants, userRoomsModel.isRoomLocked(roomId));

						appBus.post(new OpenConferenceScreenEvent(roomId));
					}
				}
			}
		}
	}

  /**
   * Every pause asks for the network to be suspended, balancing the activation request in
   * onActivityResumed.
   */
  @Override
  public void onActivityPaused(Activity activity) {
		LOGI(TAG,"Activity pause. Request to suspend network ...");
		appBus.postOverBackground(new RequestToSuspendNetworkEvent());
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}

  /**
   * The WaitStart guard makes this run only once. The state is set directly, without a change
   * event. For a Launcher activity, a branch-resolving state is routed through
   * setNewUserSignedState before the auth key init is posted.
   */
  private void applicationStart(Activity activity) {
		if (model.getCurrentState().getState() == IVideoChatModel.State.WaitStart) {
			model.setCurrentState(AnonymousState.AUTH_KEY_INITIALIZING_STATE);
			if (activity instanceof Launcher) {
				setNewUserSignedState(new DeepLinkResolvingState(new BranchResolveEvent()));
			}
			LOGI(TAG, "Init auth key ...");
			appBus.post(new AuthKeyInitEvent());
		}
  }

  /**
   * Entering a DeepLinkResolving state also posts its resolve event. Resolution therefore starts
   * when the state becomes current, not when it is only stored.
   */
  private void setNewState(IVideoChatState newState) {
		LOGI(TAG, "Change model state from: " + model.getCurrentState() + ", to: " + newState);
		model.setCurrentState(newState);
		appBus.postOverBackground(new VideoChatModelChangeEvent(model));

		if (newState.getState() == IVideoChatModel.State.DeepLinkResolving) {
			appBus.postOverBackground(((DeepLinkResolvingState)newState).resolveEvent);
		}
  }

  /**
   * While the current state is not signed, or no user bean exists yet, the state is stored instead
   * of shown. Each stored state overwrites the previous one.
   */
  private void setNewUserSignedState(IVideoChatState newState) {
		if (!model.getCurrentState().isSigned() || signModel.getUserBean() == null) {
			LOGI(TAG, "Store init user signed state: " + newState);
			model.setInitUserSignedState(newState);
		} else {
			setNewState(newState);
		}
  }

	/**
	 * Calling this while maintenance is already on does nothing. The configured period is used as
	 * both the initial delay and the interval, so a period of 5000 ms means the first check runs
	 * after 5 s and then every 5 s.
	 */
	private void startMaintenance() {
		if (model.isMaintenance()) {
			return;
		}
		model.setMaintenance(true);
		appBus.postOverBackground(new VideoChatModelChangeEvent(model));
		maintenanceFuture = scheduler.scheduleAtFixedRate(new MaintenanceTask(), config.getMaintenanceCheckPeriod(), config.getMaintenanceCheckPeriod(), TimeUnit.MILLISECONDS);
	}

	/**
	 * Cancels the periodic check, clears the flag and posts a change event so observers leave the
	 * maintenance view.
	 */
	private void stopMaintenance() {
		stopMaintenanceScheduler();
		model.setMaintenance(false);
		appBus.postOverBackground(new VideoChatModelChangeEvent(model));
	}

	/**
	 * cancel(true) also interrupts a check that is running at that moment. Nulling the field lets
	 * a later startMaintenance schedule a new task.
	 */
	private void stopMaintenanceScheduler() {
		if (maintenanceFuture != null) {
			maintenanceFuture.cancel(true);
			maintenanceFuture = null;
		}
	}

	/**
	 * Extends TimerTask but only runs as a Runnable on the scheduler. It reads the model directly
	 * from the scheduler thread, and the flag check skips work if maintenance ended before the
	 * task was cancelled. While the key is initializing it retries key init; otherwise it pings
	 * the server, whose answer is handled in receive(CheckServerAvailabilityResponseBean).
	 */
	private class MaintenanceTask extends TimerTask {

		@Override
		public void run() {
			if (model.isMaintenance()) {
				if (model.getCurrentState().getState() == IVideoChatModel.State.AuthKeyInitializing) {
					LOGD(TAG, "Initializing auth key ...");
					appBus.post(new AuthKeyInitEvent());
				} else {
					LOGD(TAG, "Checking server availability ...");
					appBus.post(new CheckServerAvailabilityRequestBean());
				}
			}
		}
	}

  /**
   * Prefers the advertising ID and falls back to ANDROID_ID. It returns null when both are null or
   * empty.
   */
  private String getDeviceUid() {
    String googleAdvertisingId = getGoogleAdvertisingId();
    if (!TextUtils.isEmpty(googleAdvertisingId)) {
      LOGD(TAG, "Advertising ID : " + googleAdvertisingId);
      return googleAdvertisingId;
    }
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (!TextUtils.isEmpty(androidId)) {
      LOGD(TAG, "Android ID : " + androidId);
      return androidId;
    }

    return null;
  }

	/**
	 * Any exception, such as Play Services being unavailable, yields null so the caller can fall
	 * back. AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread; here it is
	 * reached from the controller thread.
	 */
	private String getGoogleAdvertisingId() {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			return adInfo.getId();
		} catch (Exception e) {
			LOGE(TAG, "Encountered an error connecting to Google Play Services", e);
			return null;
		}
	}
}
