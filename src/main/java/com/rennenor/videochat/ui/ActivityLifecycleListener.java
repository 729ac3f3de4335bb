/*
 * Forwards every activity lifecycle event to the application, which must be a VideoChatApp for the
 * cast to succeed.
 */
package com.rennenor.videochat.ui;

import android.app.Activity;

import com.rennenor.videochat.VideoChatApp;

public class ActivityLifecycleListener implements LifecycleListener<Activity> {
    /**
     * Holds no state, so one shared instance serves every activity.
     */
    public static final LifecycleListener<Activity> SINGLETON = new ActivityLifecycleListener();

    private ActivityLifecycleListener() {}

    @Override
    public void onLifecycleEvent(Activity activity, Event event) {
        ((VideoChatApp) activity.getApplication()).onLifecycleEvent(activity, event);
    }
}
