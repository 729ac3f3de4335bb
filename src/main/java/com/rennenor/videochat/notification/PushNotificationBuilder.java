/*
 * Turns incoming notification data into Android system notifications. processPushNotifications
 * runs each NotificationBean through checkDelay, which drops late ones and records stats, then
 * dispatches on the numeric type to a show method that picks a channel, a PendingIntent and a
 * category. Every show method ends in showPushMessage, which builds the notification, groups it
 * when the collapse key starts with "$", and posts it once its customizer runs the finishing
 * callback; for friend notifications that happens only after an avatar is loaded over the bus. On
 * Android O and later the constructor creates six channels; older versions use one legacy channel
 * id with sound, lights and priority set on each notification.
 */
package com.rennenor.videochat.notification;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.push.PushDataOption;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.NotificationsConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LaunchIntentFactory;
import com.rennenor.videochat.ui.util.SoundUtil;

import java.util.Arrays;
import java.util.List;

class PushNotificationBuilder {
    /**
     * Legacy channel id: deleted on O and later, and passed to the builder below O, where channels
     * do not exist.
     */
    private final static String NOTIFICATION_CHANNEL_ID_DEPRECATED = "zooroom_channel_01";
    /**
     * Friend-online and promo intents share request code 0 and room intents use 1; each intent
     * also gets a unique action in the create methods so they do not collapse into one
     * PendingIntent.
     */
    private static final int PENDING_INTENT_REQUEST_ONLINE_CODE = 0;
    private static final int PENDING_INTENT_REQUEST_CONFERENCE_CODE = 1;

    private final static String NOTIFICATION_CHANNEL_OTHER          = "other";
    private final static String NOTIFICATION_CHANNEL_ROOM_ACTIVITY  = "room_activity";
    private final static String NOTIFICATION_CHANNEL_CALL           = "call";
    private final static String NOTIFICATION_CHANNEL_MESSAGE        = "message";
    private final static String NOTIFICATION_CHANNEL_REMINDER       = "reminder";
    private final static String NOTIFICATION_CHANNEL_STORY          = "story";
    /**
     * Every notification uses this same id, so notifications are told apart only by the tag passed
     * to notify().
     */
    private static final int NOTIFICATION_ID = 1;

    private static final String TAG = LogUtils.makeLogTag(PushNotificationBuilder.class);

    /**
     * Lets a caller finish the builder later, for example after an asynchronous load; the
     * notification is posted only when the implementation runs the Runnable, and running it again
     * posts again.
     */
    interface AsyncCustomizer {
        void customize(NotificationCompat.Builder builder, Runnable runnable);
    }

    private final Context context;
    private final AppBus appBus;
    private final NotificationManager notificationManager;
    private final VideoChatConfig config;
    private final VideoChatModel videoChatModel;
    private final StatsRegistrar statsRegistrar;

    /**
     * android.resource URIs built from raw resource ids; they become channel sounds on O and later
     * and are picked by getSoundUri below O.
     */
    private final Uri ringtoneConferenceURI;
    private final Uri ringtoneOnlineURI;
    private final Uri ringtonePingURI;

    /**
     * Decoded once here and reused as the default large icon.
     */
    private final Bitmap applicationLargeIcon;
    private final String applicationName;

    PushNotificationBuilder(final Context context, final AppBus appBus,
                            final NotificationManager notificationManager,
                            final VideoChatConfig config,
                            final VideoChatModel videoChatModel,
                            final StatsRegistrar statsRegistrar) {
        this.context = context;
        this.appBus = appBus;
        this.notificationManager = notificationManager;
        this.config = config;
        this.videoChatModel = videoChatModel;
        this.statsRegistrar = statsRegistrar;
        Resources resources = context.getResources();

        String packageName = context.getPackageName();
        this.ringtoneConferenceURI = Uri.parse("android.resource://" +  packageName + "/" + R.raw.ringtone_conference);
        this.ringtoneOnlineURI = Uri.parse("android.resource://" +  packageName + "/" + R.raw.ringtone_online);
        this.ringtonePingURI = Uri.parse("android.resource://" +  packageName + "/" + R.raw.ringtone_ping);

        applicationLargeIcon = getBitmapFromResource(R.drawable.panda_62_x_62);
        applicationName = resources.getString(R.string.application_name);

        // Creating the channels at construction puts them in place before this class posts any
        // notification to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Removes the legacy single channel if it exists, so only the six typed channels remain
        // listed.
        if(notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID_DEPRECATED) != null) {
            notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID_DEPRECATED);
        }

        // Android vibration patterns alternate off and on durations in milliseconds, starting with
        // a delay; the call channel gets the longer repeating pattern.
        long[] vibration = new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 };
        long[] vibrationPing = new long[] { 100, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000 };
        // Android keeps the sound and vibration of a channel once it exists, so changing those
        // arguments here does not alter channels already created under the same ids.
        notificationManager.createNotificationChannels(Arrays.asList(
                createNotificationChannel(NOTIFICATION_CHANNEL_OTHER, NotificationManager.IMPORTANCE_HIGH, ringtoneOnlineURI, vibration),
                createNotificationChannel(NOTIFICATION_CHANNEL_ROOM_ACTIVITY, NotificationManager.IMPORTANCE_HIGH, ringtoneConferenceURI, vibration),
                createNotificationChannel(NOTIFICATION_CHANNEL_CALL, NotificationManager.IMPORTANCE_HIGH, ringtonePingURI, vibrationPing),
                createNotificationChannel(NOTIFICATION_CHANNEL_MESSAGE, NotificationManager.IMPORTANCE_HIGH, ringtoneOnlineURI, vibration),
                createNotificationChannel(NOTIFICATION_CHANNEL_STORY, NotificationManager.IMPORTANCE_HIGH, ringtoneOnlineURI, vibration),
                createNotificationChannel(NOTIFICATION_CHANNEL_REMINDER, NotificationManager.IMPORTANCE_HIGH, ringtoneOnlineURI, vibration)
                ));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(String channelId, int importance, Uri sound, long[] vibrationPattern) {

        // Every channel here is created with high importance; its display name comes from a string
        // resource keyed by channel id.
        NotificationChannel channel = new NotificationChannel(channelId, getChannelName(channelId), importance);
        channel.setDescription(applicationName);
        channel.enableLights(true);
        channel.setLightColor(config.getNotificationLedColor());
        if(vibrationPattern != null) {
            channel.enableVibration(true);
            channel.setVibrationPattern(vibrationPattern);
        }
        // On O and later the sound belongs to the channel, so PushDataBean.getSound() only takes
        // effect below O (see createBuilder).
        channel.setSound(sound,new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        );

        return channel;
    }

    private String getChannelName(String channelId) {
        // For example, channel "call" looks up the string named "notification.channel.call.name".
        String key = "notification.channel." + channelId + ".name";
        try {
            Resources resources = context.getResources();
            return resources.getText(resources.getIdentifier(key, "string", "com.rennenor.zooroom")).toString();
        } catch (Resources.NotFoundException e) {
            LOGE(TAG, "Resource with key '" + key + "' not found");
            return channelId;
        }
    }

    void cancelNotifications() {
        notificationManager.cancelAll();
    }

    void processPushNotifications(final List<NotificationBean> notifications) {
        LOGD(TAG, "Build push for notifications: " + notifications);
        for(NotificationBean notification : notifications) {

            // Late notifications are skipped but still counted by checkDelay; type 2 passes
            // checkDelay yet has no case below, so it is not shown here.
            if(!checkDelay(notification)) continue;

            switch (notification.getType()) {
                case 3: {
                    // Each case casts the bean, so every bean of these types must be a
                    // NotificationBeanExt or a ClassCastException is thrown.
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showConnectToRoom(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                case 4: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showFriendOnline(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                case 6: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    final Long friendId = notification.getUserOriginatorId() ,
                            roomId = notification.getReference1Id();
                    // Type 6 is split by reference2Id: null or 0 shows a ping, any other value a
                    // message; checkDelay applies the same split for its limit.
                    if(isPingToRoomIsPing(notification)) {
                        showPingToRoom(friendId, roomId, pushDataBean);
                    } else {
                        showMessage(friendId, roomId, pushDataBean);
                    }
                    break;
                }
                case 9: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showAddedToRoom(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                case 10: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showAddToRoom(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                case 11: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showGameStarted(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                case 13: {
                    final PushDataBean pushDataBean = ((NotificationBeanExt)notification).getPushDataBean();
                    showAddStory(notification.getUserOriginatorId(), notification.getReference1Id(), pushDataBean);
                    break;
                }
                default:
                    break;
            }

        }
    }

    void showPromo(final PushDataBean pushDataBean) {
        LOGD(TAG, "Show promo notification : " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_REMINDER;
        final PendingIntent pendingIntent = createIntentForPromo();
        // This customizer sets the icon synchronously and then posts, so a promo appears before
        // this method returns.
        showPushMessage(channelId, pushDataBean, pendingIntent, "reminder", (builder, runnable)->{
            builder.setLargeIcon(getSafeLargeIcon(pushDataBean.getImageUrl()));
            runnable.run();
        });
    }

    void showConnectToRoom(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show connect user " + userId + " to " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_ROOM_ACTIVITY;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.connectedToRoom);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    void showFriendOnline(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show friend online " + userId + ", from " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_OTHER;
        final PendingIntent pendingIntent = createIntentForFriendOnline();
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    /**
     * Used when only a PushDataBean is at hand; the ping-or-message decision comes from the
     * collapse key instead of reference2Id.
     */
    void showPingOrMessage(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        if(isPingToRoomIsPing(pushDataBean)) {
            showPingToRoom(userId, roomId, pushDataBean);
        } else {
            showMessage(userId, roomId, pushDataBean);
        }
    }

    void showPingToRoom(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show ping to room " + roomId + ", from " + userId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_CALL;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.pingToRoom);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_CALL);
    }

    void showMessage(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show message to room " + roomId + ", from " + userId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_MESSAGE;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.message);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_MESSAGE);
    }

    void showAddedToRoom(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show added you by user " + userId + " to " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_OTHER;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.addedToRoom);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    void showAddToRoom(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show add user " + userId + " to " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_OTHER;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.addToRoom);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    void showGameStarted(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show game started " + userId + " to " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_OTHER;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.gameStarted);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    void showAddStory(final Long userId, final Long roomId, final PushDataBean pushDataBean) {
        LOGD(TAG, "Show add story " + userId + " to " + roomId + ": " + pushDataBean);
        final String channelId = NOTIFICATION_CHANNEL_STORY;
        final PendingIntent pendingIntent = createIntentWithRoomId(roomId, BusinessAnalyticsTracker.PushType.addStory);
        showPushMessageFromFriend(channelId, userId, pushDataBean, pendingIntent, NotificationCompat.CATEGORY_SOCIAL);
    }

    private void showPushMessageFromFriend(final String channelId,
                                           final Long userId, final PushDataBean pushDataBean,
                                           final PendingIntent pendingIntent, final String category) {
        showPushMessage(channelId, pushDataBean, pendingIntent, category, (builder, runnable)-> {
            // Nothing is posted until the bus delivers the avatar callback, which sets the loaded
            // bitmap or, when it is null, the stub's small resource, and then runs the finisher.
            appBus.postOverBackground(new LoadAvatarEvent(userId, 1, (stub, bitmap)->{
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                } else {
                    builder.setLargeIcon(getBitmapFromResource(stub.smallResourceId));
                }
                runnable.run();
            }));
        });
    }

    /**
     * "online" maps to the online ringtone, names SoundUtil does not resolve (-1) fall back to the
     * conference ringtone, and any other name becomes a URI for its raw resource.
     */
    private Uri getSoundUri(String name) {
        if("online".equals(name)) {
            return ringtoneOnlineURI;
        }
        int resource = SoundUtil.getSoundRawResource(name);
        if(resource == -1) {
            return ringtoneConferenceURI;
        }
        return Uri.parse("android.resource://" +  context.getPackageName() + "/" + resource);
    }

    private void showPushMessage(final String channelId,
                                 final PushDataBean pushDataBean,
                                 final PendingIntent pendingIntent,
                                 final String category,
                                 final AsyncCustomizer customizer) {

        final NotificationCompat.Builder builder =  createBuilder(channelId, pushDataBean)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(getSafeTitle(pushDataBean.getTitle()))
                    .setContentText(pushDataBean.getMessage())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushDataBean.getMessage()))
                    .setCategory(category);

        // A collapse key starting with "$" becomes the group name itself; groups are applied only
        // from Android N.
        final String group = getGroup(pushDataBean.getCollapseKey());
        final boolean canSupportGroups = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        final boolean needSupportGroups = group != null && canSupportGroups;
        if(needSupportGroups) {
            builder.setGroup(group);
        }

        // Grouped notifications get a unique nanoTime tag so each stays a separate child;
        // ungrouped ones are tagged with the collapse key, so two pushes with key "abc" leave one
        // notification while two with key "$x" leave two children plus a summary.
        final String tag = group != null ? String.valueOf(System.nanoTime()) : pushDataBean.getCollapseKey();
        final Runnable finisher = () -> {
            notificationManager.notify(tag, NOTIFICATION_ID, builder.build());
            if(needSupportGroups) {
                // The summary is posted under the group name as tag with the same id, so each new
                // child replaces the previous summary rather than adding one; its text is blank
                // placeholders.
                final NotificationCompat.Builder builder2 = createBuilder(channelId, pushDataBean).setContentIntent(pendingIntent)
                        .setContentTitle(" ")
                        .setContentText(" ")
                        .setStyle(new NotificationCompat.InboxStyle().addLine(" ").setBigContentTitle(" "))
                        .setGroup(group)
                        .setGroupSummary(true);
                notificationManager.notify(group, NOTIFICATION_ID, builder2.build());
            }
        };

        // Both callers in this class pass a customizer; a null one posts immediately.
        if(customizer == null) {
            finisher.run();
        } else {
            customizer.customize(builder, finisher);
        }
    }

    private Bitmap getSafeLargeIcon(final String url) {
        if(url == null) {
            return applicationLargeIcon;
        }
        // The image URL is not loaded; the application icon is always used.
        return applicationLargeIcon;
    }

    private Bitmap getBitmapFromResource(final int resourceID){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off inScaled decodes the bitmap at the resource's own pixel size, without
        // density scaling.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceID, options);
    }


    private CharSequence getSafeTitle(final String title){
        return title == null ? applicationName : title;
    }

    private NotificationCompat.Builder createBuilder(String channelId, PushDataBean pushDataBean){
        final NotificationCompat.Builder result;
        // Below O there are no channels, so lights and sound are set per notification, and the
        // HeadsUp option bit raises priority to high; on O and later these come from the channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_DEPRECATED)
                    .setLights(config.getNotificationLedColor(), config.getNotificationLedOnMs(), config.getNotificationLedOffMs())
                    .setSound(getSoundUri(pushDataBean.getSound()));
            if(pushDataBean.isOptionSet(PushDataOption.HeadsUp.bitNum)) {
                result.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
        } else {
            result = new NotificationCompat.Builder(context, channelId);
        }
        result.setAutoCancel(true)
                .setSmallIcon(R.drawable.icn_status_bar);
        return result;
    }

    private PendingIntent createIntentForFriendOnline(){
        final Intent intent = LaunchIntentFactory.createPushIntent(context, null, BusinessAnalyticsTracker.PushType.friendOnline);
        // An action from elapsedRealtimeNanos makes each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an intent already attached to an
        // earlier notification.
        intent.setAction(Long.toString(SystemClock.elapsedRealtimeNanos()));
        return PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_ONLINE_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private PendingIntent createIntentWithRoomId(final Long roomId, final BusinessAnalyticsTracker.PushType pushType){
        final Intent intent = LaunchIntentFactory.createPushIntent(context, roomId, pushType);
        intent.setAction(Long.toString(SystemClock.elapsedRealtimeNanos()));
        return PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CONFERENCE_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private PendingIntent createIntentForPromo(){
        final Intent intent = LaunchIntentFactory.createPushIntent(context, null, BusinessAnalyticsTracker.PushType.promo);
        intent.setAction(Long.toString(SystemClock.elapsedRealtimeNanos()));
        return PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_ONLINE_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private boolean checkDelay(NotificationBean notification) {
        // Delay is local now minus the server time difference minus the creation time, clamped at
        // 0: now 10000, difference 2000 and created 7000 give 1000 ms; a negative result becomes
        // 0.
        final long delay = Math.max(0L, System.currentTimeMillis() - videoChatModel.getServerTimeDiff() - notification.getCreated());
        LogUtils.LOGD(TAG, "delivery delay : " + delay);

        // Long.MAX_VALUE means no limit, so type 2 and unlisted types are never skipped.
        long delayLimit = Long.MAX_VALUE;
        BusinessAnalyticsTracker.PushType type = BusinessAnalyticsTracker.PushType.unknown;
        final NotificationsConfig notificationsConfig = config.getNotificationsConfig();

        switch (notification.getType()) {
            case 2:
                // Promo notifications have no delivery delay limit
                type = BusinessAnalyticsTracker.PushType.promo;
                break;
            case 3:
                delayLimit = notificationsConfig.getConnectedToRoomMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.connectedToRoom;
                break;
            case 4:
                delayLimit = notificationsConfig.getFriendOnlineMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.friendOnline;
                break;
            case 6:
                if(isPingToRoomIsPing(notification)) {
                    delayLimit = notificationsConfig.getPingMaxDeliveryDelay();
                    type = BusinessAnalyticsTracker.PushType.pingToRoom;
                } else {
                    delayLimit = notificationsConfig.getMessageMaxDeliveryDelay();
                    type = BusinessAnalyticsTracker.PushType.message;
                }
                break;
            case 9:
                delayLimit = notificationsConfig.getAddedToRoomMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.addedToRoom;
                break;
            case 10:
                delayLimit = notificationsConfig.getAddToRoomMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.addToRoom;
                break;
            case 11:
                delayLimit = notificationsConfig.getGameStartedMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.gameStarted;
                break;
            case 13:
                delayLimit = notificationsConfig.getAddStoryMaxDeliveryDelay();
                type = BusinessAnalyticsTracker.PushType.addStory;
                break;
            default:
                break;
        }

        // Both outcomes report the resolved type and delay to statsRegistrar, with status skipped
        // or shown.
        if(delay > delayLimit){
            LogUtils.LOGW(TAG, "skip notification [" + type + "] cause max delivery delay [" + delay + "/" + delayLimit + "]");
            statsRegistrar.pushReceived(BusinessAnalyticsTracker.NotificationStatus.skipped, type, delay);
            return false;
        }

        statsRegistrar.pushReceived(BusinessAnalyticsTracker.NotificationStatus.shown, type, delay);
        return true;
    }

    private boolean isPingToRoomIsPing(final NotificationBean notification) {
        final Long reference2Id = notification.getReference2Id();
        // Comparing with 0 unboxes the Long, so a stored zero also counts as a ping.
        return reference2Id == null || reference2Id == 0;
    }

    private boolean isPingToRoomIsPing(final PushDataBean notification) {
        final String id = notification.getCollapseKey();
        // With "$", the type token lies between the first "_" and the next "_", or, if there is no
        // "_", between the first "-" and the next "-"; token "m" gives message and anything else
        // ping, so "$a_m_b" is a message and "$a-x-b" a ping. A missing closing separator makes
        // substring throw, which yields message. Keys without "$" are a ping whenever they contain
        // "_".
        if(id.startsWith("$")) {
            try {
                final int pos = id.indexOf("_");
                if(pos == -1) {
                    final int startType = id.indexOf("-") + 1;
                    final String type = id.substring(startType, id.indexOf("-", startType));
                    return !"m".equals(type);
                }
                final String type = id.substring(pos + 1, id.indexOf("_", pos + 1));
                return !"m".equals(type);
            }catch (Exception e){
                return false;
            }
        } else {
            return id.contains("_");
        }
    }

    /**
     * The collapse key must not be null, since startsWith would throw; keys without "$" yield no
     * group.
     */
    private String getGroup(final String collapseKey) {
        return collapseKey.startsWith("$") ? collapseKey : null;
    }

}
