/*
 * Turns notifications from three sources into actions: server responses to a GetNotifications
 * request, server-sent NewNotification beans, and push payload maps. All three go through
 * handleNotifications, which skips ids already handled, dispatches by type, marks and confirms
 * each id, and, when no activity is showing, hands the push-capable ones to a
 * PushNotificationBuilder. Activity resume and pause events toggle the showing flag in
 * NotificationsModel, and the room and friend events raise system notifications only while that
 * flag is false. A request is sent on sign-in, on CheckNotificationsEvent, and on reconnect while
 * the model still says one is needed.
 */
package com.rennenor.videochat.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.activity.ActivityPauseEvent;
import com.ralvilin.android.activity.ActivityResumeEvent;
import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserSignedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmRequestBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmResponseBean;
import com.ralvilin.app.notification.request.get.GetNotificationsRequestBean;
import com.ralvilin.app.notification.request.get.GetNotificationsResponseBean;
import com.ralvilin.app.notification.request.notify.NewNotificationRequestBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.user.FriendOnlineActionBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.events.DumpLogEvent;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rooms.events.AddToRoomEvent;
import com.rennenor.videochat.rooms.events.ConnectToConferenceEvent;
import com.rennenor.videochat.rooms.events.GameStartedEvent;
import com.rennenor.videochat.rooms.events.NewStoryEvent;
import com.rennenor.videochat.rooms.events.PingToRoomEvent;
import com.rennenor.videochat.stats.StatsRegistrar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationsController {

    private final static String TAG = LogUtils.makeLogTag(NotificationsController.class);

    private final AppBus appBus;
    private final NotificationsModel notificationsModel;
    private final SignModel signModel;
    private final PushNotificationBuilder pushBuilder;

    /**
     * The builder is created here rather than injected, and it shares the context, bus, config,
     * model and stats registrar; registration comes after all fields are assigned, so any event
     * delivered to the handlers finds them set.
     */
    @Inject
    public NotificationsController(NotificationManager notificationManager, Context context, AppBus appBus, NotificationsModel notificationsModel, SignModel signModel, VideoChatConfig config, VideoChatModel videoChatModel, StatsRegistrar statsRegistrar) {
        this.appBus = appBus;
        this.notificationsModel = notificationsModel;
        this.signModel = signModel;
        pushBuilder = new PushNotificationBuilder(context, appBus, notificationManager, config, videoChatModel, statsRegistrar);
        appBus.register(this);
    }


    @BusSubscribe
    public void handle(UserSignedEvent event) {
        getNotifications();
    }

    @BusSubscribe
    public void handle(CheckNotificationsEvent event) {
        getNotifications();
    }

    @BusSubscribe
    public void handle(PrimaryConnectorStateChangedEvent event) {
        // needRequest stays true from getNotifications until a successful response, so a request
        // lost to a disconnect or error is retried on the next Connected state.
        if (event.connectorState == IConnector.State.Connected && notificationsModel.isNeedRequest()) {
            getNotifications();
        }
    }

    @BusSubscribe
    public void handle(ActivityResumeEvent event) {
        // Coming to the foreground clears shown notifications and suppresses new system
        // notifications until the matching pause.
        pushBuilder.cancelNotifications();
        notificationsModel.setShowActivityStatus(true);
    }

    @BusSubscribe
    public void handle(ActivityPauseEvent event) {
        notificationsModel.setShowActivityStatus(false);
    }

    @BusSubscribe
    public void receive(GetNotificationsResponseBean res) {
        // On error the checked event is still posted, so its listeners are notified either way,
        // but needRequest is left set for the reconnect retry.
        if (res.isError()) {
            appBus.postOverBackground(new NotificationsCheckedEvent());
            return;
        }

        notificationsModel.setNeedRequest(false);

        handleNotifications("by_request", res.getNotifications());
    }

    @BusSubscribe
    public void receive(NewNotificationRequestBean bean) {
        handleNotifications("from_server", Collections.singletonList(bean.getNotification()));
    }

    /**
     * Push payloads are parsed into a NotificationBeanExt and handled only when a user is signed
     * in and the payload's user id matches; any parse failure, such as a missing n_type, lands in
     * the catch and is reported to Crashlytics instead of propagating.
     */
    @BusSubscribe
    public void handle(PushNotificationEvent pushNotificationEvent) {
        LogUtils.LOGD(TAG, "handle : " + pushNotificationEvent.data);
        try {
            NotificationBean notificationBean = buildNotificationBean(pushNotificationEvent.data);

            UserBean userBean = signModel.getUserBean();
            if (userBean == null || !userBean.getId().equals(notificationBean.getUserId())) {
                LogUtils.LOGW(TAG, "Skip notification: " + notificationBean);
                return;
            }
            handleNotifications("from_push", Collections.singletonList(notificationBean));
        } catch (Throwable throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);

        }
    }

    @BusSubscribe
    public void receive(NotificationConfirmResponseBean res) {
        // The response carries its request, which supplies the notification id; only a successful
        // confirm marks the id as confirmed, so after a failed confirm a new one is sent when the
        // same id arrives again.
        NotificationConfirmRequestBean request = (NotificationConfirmRequestBean) res.getRequest();

        if (!res.isError()) {
            notificationsModel.confirmed(request.getNotificationId());
        }
    }

    @BusSubscribe
    public void receive(ConnectToConferenceEvent event) {
        // Shown as a system notification only while no activity is in the foreground; the same
        // rule guards the handlers below.
        if (!notificationsModel.isShowActivity()) {
            pushBuilder.showConnectToRoom(event.userOriginatorId, event.roomId, event.pushData);
        }
    }

    @BusSubscribe
    public void receive(FriendOnlineActionBean event) {
        LogUtils.LOGD(TAG, "Receive online action: " + event);
        if (!notificationsModel.isShowActivity()) {
            List<RoomBean> commonRooms = event.getCommonRooms();
            // Uses the first common room as the target of the friend-online notification.
            RoomBean room = commonRooms.get(0);
            pushBuilder.showFriendOnline(event.getOnlineUserId(), room.getId(), event.getPushData());
        }
    }


    @BusSubscribe
    public void receive(PingToRoomEvent event) {
        LogUtils.LOGD(TAG, "Receive ping event: " + event);
        if (!notificationsModel.isShowActivity()) {
            pushBuilder.showPingOrMessage(event.userOriginatorId, event.roomId, event.pushDataBean);
        }
    }

    @BusSubscribe
    public void receive(AddToRoomEvent event) {
        LogUtils.LOGD(TAG, "Receive add to room event: " + event);
        if (!notificationsModel.isShowActivity()) {
            pushBuilder.showAddToRoom(event.userOriginatorId, event.roomId, event.pushDataBean);
        }
    }

    @BusSubscribe
    public void receive(GameStartedEvent event) {
        LogUtils.LOGD(TAG, "Receive game started event: " + event);
        if (!notificationsModel.isShowActivity()) {
            pushBuilder.showGameStarted(event.userOriginatorId, event.roomId, event.pushDataBean);
        }
    }

    @BusSubscribe
    public void receive(NewStoryEvent event) {
        LogUtils.LOGD(TAG, "Receive add story event: " + event);
        if (!notificationsModel.isShowActivity()) {
            pushBuilder.showAddStory(event.userOriginatorId, event.roomId, event.pushDataBean);
        }
    }

    private void getNotifications() {
        notificationsModel.setNeedRequest(true);
        GetNotificationsRequestBean request = new GetNotificationsRequestBean();

        appBus.post(request);
    }

    /**
     * Synchronized so that one call's handled check and handled mark are not interleaved with
     * another call's, for example when the same id arrives by push and by request at once.
     */
    private synchronized void handleNotifications(String source, List<NotificationBean> notifications) {
        // Read once per batch: if an activity is in the foreground, nothing is collected for push
        // and notificationsForPush stays null.
        boolean notifyOverPush = !notificationsModel.isShowActivity();

        List<NotificationBean> notificationsForPush = null;

        if (notifyOverPush) {
            notificationsForPush = new ArrayList<>();
        }
        for (NotificationBean notification : notifications) {
            Long notificationId = notification.getId();
            int type = notification.getType();

            // Already-handled ids are not acted on again, but they are re-confirmed if no confirm
            // has succeeded yet; for example, id 42 handled earlier with a failed confirm gets a
            // new confirm request and is then skipped. Notifications without an id are never
            // tracked and are processed on every delivery.
            if (notificationId != null && notificationsModel.isHandled(notificationId)) {
                if (!notificationsModel.isConfirmed(notificationId)) {
                    confirmNotification(notificationId);
                }
                continue;
            }
            LogUtils.LOGD(TAG, "Handle notification: " + notification);

            switch (type) {
                case 1: {
                    appBus.post(new DumpLogEvent());
                    break;
                }
                case 2: {
                    // The cast relies on the bean being a NotificationBeanExt, which is what
                    // buildNotificationBean produces from push payloads.
                    PushDataBean pushDataBean = ((NotificationBeanExt) notification).getPushDataBean();
                    pushBuilder.showPromo(pushDataBean);
                    break;
                }
                //push over inApp
                case 3:
                case 4:
                case 6:
                case 9:
                case 10:
                case 11:
                case 13:
                    // These types are only queued here and reach the user through
                    // processPushNotifications after the loop; while an activity is showing they
                    // are not queued but are still marked handled and confirmed below.
                    if (notifyOverPush) {
                        notificationsForPush.add(notification);
                    }
                    break;

                // Unknown types are only logged, then marked handled and confirmed like the rest.
                default:
                    LogUtils.LOGE(TAG, "unsupported : " + notification);
            }

            if (notificationId != null) {
                LogUtils.LOGD(TAG, "Confirm : " + notificationId);
                notificationsModel.handled(notificationId);
                confirmNotification(notificationId);
            }
        }
        // Only the request path signals completion; push and server-sent batches post nothing
        // here.
        if ("by_request".equals(source)) {
            appBus.postOverBackground(new NotificationsCheckedEvent());
        }

        if (notificationsForPush != null && !notificationsForPush.isEmpty()) {
            LogUtils.LOGD(TAG, "Notify over push : " + notificationsForPush);
            // The batch is recorded in the model before the builder displays it.
            notificationsModel.addNotificationsForPush(notificationsForPush);
            pushBuilder.processPushNotifications(notificationsForPush);
        }

    }

    /**
     * Fire-and-forget: the outcome comes back as a NotificationConfirmResponseBean, handled above.
     */
    private void confirmNotification(Long notificationId) {
        NotificationConfirmRequestBean request = new NotificationConfirmRequestBean();
        request.setNotificationId(notificationId);
        appBus.postOverBackground(request);
    }

    /**
     * Maps the flat push payload onto a NotificationBeanExt. n_user_id, n_type and n_time are
     * required and parsed directly, so a missing or non-numeric value throws
     * NumberFormatException; the other numeric keys go through getLongFromBundle and may be
     * absent. n_data becomes its UTF-8 bytes, or null when missing.
     */
    private static NotificationBean buildNotificationBean(Map<String, String> data) {
        NotificationBeanExt notificationBean = new NotificationBeanExt();

        notificationBean.setId(getLongFromBundle(data, "n_id"));
        notificationBean.setUserId(Long.parseLong(data.get("n_user_id")));
        notificationBean.setType(Integer.parseInt(data.get("n_type")));
        notificationBean.setCreated(Long.parseLong(data.get("n_time")));
        notificationBean.setReference1Id(getLongFromBundle(data, "n_r1_id"));
        notificationBean.setReference2Id(getLongFromBundle(data, "n_r2_id"));
        notificationBean.setUserOriginatorId(getLongFromBundle(data, "n_originator"));

        String nData = data.get("n_data");
        if (nData != null) {
            notificationBean.setData(nData.getBytes(StandardCharsets.UTF_8));
        } else {
            notificationBean.setData(null);
        }

        // The remaining keys feed the embedded PushDataBean used for display.
        notificationBean.setCollapseId(data.get("n_collapse_id"));
        notificationBean.setTitle(data.get("n_title"));
        notificationBean.setMessage(data.get("n_message"));
        notificationBean.setImageStubId(getLongFromBundle(data, "n_image_stub_id"));
        notificationBean.setImageUrl(data.get("n_image_url"));
        notificationBean.setSound(data.get("n_sound"));
        notificationBean.setOptions(getLongFromBundle(data, "n_options"));

        return notificationBean;
    }

    /**
     * Returns null when the key is missing or holds the literal text null, and otherwise the
     * parsed value: "42" gives 42L, while "abc" throws NumberFormatException.
     */
    private static Long getLongFromBundle(Map<String, String> data, String key) {
        String value = data.get(key);
        return value != null && !value.equals("null") ? Long.parseLong(value) : null;
    }
}
