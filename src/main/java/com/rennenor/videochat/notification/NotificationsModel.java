/*
 * Holds notification state shared across the app: a flag for whether notifications need
 * requesting, a record of up to 100 notification ids marked as handled or confirmed, the time the
 * activity stopped showing, and a list of notifications waiting for push. Reads and writes of the
 * id record synchronize on the record itself. Registering on the app bus in the constructor lets a
 * sign-off event reset the flag, the ids and the pending list together.
 */
package com.rennenor.videochat.notification;

import androidx.collection.LruCache;

import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.notification.model.notification.NotificationBean;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationsModel {

    private boolean                     needRequest = false;
    /**
     * Maps a notification id to false after handled() and to true after confirmed(); the LruCache
     * keeps at most 100 entries, so once the oldest ids are evicted they count as neither handled
     * nor confirmed.
     */
    private final LruCache<Long,Boolean> handledIds = new LruCache<>(100);
    /**
     * Null while the activity is showing; otherwise the wall-clock millisecond time at which it
     * stopped, which isShowActivity compares against.
     */
    private volatile Long               stopActivityShowing = 0L;
    /**
     * Notifications accumulated by addNotificationsForPush; null when nothing is pending.
     */
    private volatile List<NotificationBean> notificationsForPush = null;

    @Inject
    public NotificationsModel(final AppBus appBus) {
        // From here on the bus delivers UserSignedOffEvent to handle(...) for as long as this
        // object is registered.
        appBus.register(this);
    }

    boolean isNeedRequest() {
        return needRequest;
    }

    void setNeedRequest(final boolean needRequest) {
        this.needRequest = needRequest;
    }

    void handled(final Long lastId) {
        synchronized (handledIds){
            handledIds.put(lastId, false);
        }
    }

    void confirmed(final Long lastId) {
        synchronized (handledIds){
            handledIds.put(lastId, true);
        }
    }
    /**
     * Any stored value counts, so a confirmed id is also reported as handled.
     */
    boolean isHandled(final Long notificationId) {
        synchronized (handledIds) {
            return handledIds.get(notificationId) != null;
        }
    }

    boolean isConfirmed(final Long notificationId) {
        synchronized (handledIds) {
            Boolean confirmed = handledIds.get(notificationId);
            return confirmed != null && confirmed;
        }
    }

    /**
     * Showing clears the stop time and drops pending push notifications; hiding stamps the current
     * time, so isShowActivity keeps returning true for the next 5000 ms.
     */
    void setShowActivityStatus(final boolean show) {
        if(show) {
            stopActivityShowing = null;
            notificationsForPush = null;
        }else{
            stopActivityShowing = System.currentTimeMillis();
        }
    }

    /**
     * Null means the activity is showing; a stored stop time still counts as showing until 5000
     * ms have passed since it.
     */
    boolean isShowActivity() {
        final Long time = stopActivityShowing;
        return time == null || time + 5000 > System.currentTimeMillis();
    }

    void addNotificationsForPush(final List<NotificationBean> notifications) {
        // The volatile field is read once so the null check and addAll work on the same list.
        final List<NotificationBean> prev = notificationsForPush;
        if(prev != null) {
            // Adds to the caller's list, so it must be modifiable: with pending [a] and new [b,
            // c], the stored list becomes [b, c, a].
            notifications.addAll(prev);
        }
        notificationsForPush = notifications;
    }

    @BusSubscribe
    public void handle(final UserSignedOffEvent event) {
        // Clears per-user state on sign-off; stopActivityShowing is not touched.
        needRequest = false;
        handledIds.evictAll();
        notificationsForPush = null;
    }
}
