/*
 * Reports changes in the app's notification permission and notification importance to
 * StatsRegistrar. The last seen values are kept in a private SharedPreferences file, so changes
 * are detected across process restarts. The constructor runs a first check, flagged as a
 * permission prompt only when the INITIAL flag shows a first run. Every ActivityResumeEvent from
 * the bus triggers another check. check compares the live NotificationManagerCompat values with
 * the cached and stored ones and pushes stats only when a stored key is missing or a value
 * differs.
 */
package com.ralvilin.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.ralvilin.android.activity.ActivityResumeEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationsPermissionTracker {

    private static final String TAG = LogUtils.makeLogTag(NotificationsPermissionTracker.class);

    private static final String STORAGE_NAME = "rlt.notifications.permission";
    private static final String INITIAL = "initial";
    private static final String ENABLED = "enabled";
    private static final String IMPORTANCE = "importance";

    private final NotificationManagerCompat notificationManager;
    private final SharedPreferences storage;
    private final StatsRegistrar statsRegistrar;

    /**
     * Null means not yet read from storage. Once loaded, these are kept equal to whatever check
     * last wrote.
     */
    private Boolean notificationsEnabledCache;
    private Integer notificationsImportanceCache;

    @Inject
    public NotificationsPermissionTracker(Context applicationContext, AppBus appBus, StatsRegistrar statsRegistrar) {
        notificationManager = NotificationManagerCompat.from(applicationContext);
        storage = applicationContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        this.statsRegistrar = statsRegistrar;
        appBus.register(this);

        // INITIAL defaults to true when absent, so only the first construction against an empty
        // preferences file takes this branch. The flag is written false before check runs, so
        // later process starts take the else branch.
        if (storage.getBoolean(INITIAL, true)) {
            storage.edit().putBoolean(INITIAL, false).apply();
            // Constructor-driven checks label the app state as killed, while resume-driven checks
            // label it as background.
            check(true, BusinessAnalyticsTracker.AppState.killed);
        } else {
            check(false, BusinessAnalyticsTracker.AppState.killed);
        }
    }

    /**
     * Re-checks on every activity resume, which catches permission or importance changes made in
     * system settings while the app was away.
     */
    @BusSubscribe
    public void handle(ActivityResumeEvent event) {
        LogUtils.LOGD(TAG, "handle @ " + event);

        check(false, BusinessAnalyticsTracker.AppState.background);
    }

    private void check(boolean permissionAsked, BusinessAnalyticsTracker.AppState appState) {
        LogUtils.LOGD(TAG, "check @ " + permissionAsked + "/" + appState);

        // The false default only seeds the comparison. The contains test below still forces a
        // report when ENABLED was never written.
        if (notificationsEnabledCache == null) {
            notificationsEnabledCache = storage.getBoolean(ENABLED, false);
        }
        boolean enabled = notificationManager.areNotificationsEnabled();
        LogUtils.LOGD(TAG, "notifications enabled : " + notificationsEnabledCache + "/" + enabled);

        if (permissionAsked) {
            statsRegistrar.pushPermissionAsked();
        }

        // On the first check there is no stored key, so a report is always sent. Example: on first
        // run with notifications off, the cache is false and enabled is false, yet contains is
        // false, so a denied event with type initial is pushed.
        if (!storage.contains(ENABLED) || enabled != notificationsEnabledCache) {
            notificationsEnabledCache = enabled;
            storage.edit().putBoolean(ENABLED, enabled).apply();

            // The type is initial only for the first-run constructor check. Every later change,
            // such as a toggle in system settings seen on resume, is reported as settings.
            StatsRegistrar.PushPermissionType permissionType = permissionAsked ? StatsRegistrar.PushPermissionType.initial : StatsRegistrar.PushPermissionType.settings;
            if (enabled) {
                statsRegistrar.pushPermissionGranted(permissionType, appState);
            } else {
                statsRegistrar.pushPermissionDenied(permissionType, appState);
            }
        }

        if (notificationsImportanceCache == null) {
            // -1000 only seeds the comparison. Because the key is absent until first written, the
            // contains test reports regardless of this value.
            notificationsImportanceCache = storage.getInt(IMPORTANCE, -1000);
        }
        int importance = notificationManager.getImportance();
        LogUtils.LOGD(TAG, "notifications importance : " + notificationsImportanceCache + "/" + importance);

        if (!storage.contains(IMPORTANCE) || importance != notificationsImportanceCache) {
            notificationsImportanceCache = importance;
            storage.edit().putInt(IMPORTANCE, importance).apply();

            statsRegistrar.pushImportanceChanged(convert(importance));
        }
    }

    /**
     * Maps NotificationManagerCompat importance constants onto StatsRegistrar values. Any value
     * not listed falls back to unspecified.
     */
    private static StatsRegistrar.PushImportance convert(int importance) {
        switch (importance) {
            case NotificationManagerCompat.IMPORTANCE_UNSPECIFIED:
                return StatsRegistrar.PushImportance.unspecified;
            case NotificationManagerCompat.IMPORTANCE_NONE:
                return StatsRegistrar.PushImportance.none;
            case NotificationManagerCompat.IMPORTANCE_MIN:
                return StatsRegistrar.PushImportance.min;
            case NotificationManagerCompat.IMPORTANCE_LOW:
                return StatsRegistrar.PushImportance.low;
            case NotificationManagerCompat.IMPORTANCE_DEFAULT:
                return StatsRegistrar.PushImportance.DEFAULT;
            case NotificationManagerCompat.IMPORTANCE_HIGH:
                return StatsRegistrar.PushImportance.high;
            case NotificationManagerCompat.IMPORTANCE_MAX:
                return StatsRegistrar.PushImportance.max;
            default:
                return StatsRegistrar.PushImportance.unspecified;
        }
    }

}
