/*
 * Forwards activity start, resume, pause and stop transitions to the Application when the
 * Application implements ActivityLifecycleListener, and logs each step. This can happen in two
 * ways. register installs a framework callback that does this for every activity, while the static
 * onStart to onStop methods do the same job when an activity calls them itself. Both ways reach
 * the same listener, so use only one per activity or each transition arrives twice. Create,
 * save-state and destroy are only logged.
 */
package com.ralvilin.android.activity;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycle {

    private static final String TAG = "ActivityLifecycle";

    /**
     * Holds only static members, so it cannot be instantiated.
     */
    private ActivityLifecycle() {}

    /**
     * Call once per Application, for example from its onCreate. Each call adds a further callback,
     * so two calls forward every transition twice.
     */
    public static void register(Application application) {
        LOGD(TAG, "register : " + application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
    }

    /**
     * Does by hand what onActivityStarted does, for activities not covered by register. If the
     * Application does not implement the listener, only the log line results.
     */
    public static void onStart(Activity activity) {
        LOGV(TAG, "start : " + activity);
        Application application = activity.getApplication();
        if (application instanceof ActivityLifecycleListener) {
            ((ActivityLifecycleListener) application).onStart(activity);
        }
    }

    /**
     * Counterpart of onActivityResumed, with the same instanceof check, so a non-listener
     * Application is skipped.
     */
    public static void onResume(Activity activity) {
        LOGV(TAG, "resume : " + activity);
        Application application = activity.getApplication();
        if (application instanceof ActivityLifecycleListener) {
            ((ActivityLifecycleListener) application).onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        LOGV(TAG, "pause : " + activity);
        Application application = activity.getApplication();
        if (application instanceof ActivityLifecycleListener) {
            ((ActivityLifecycleListener) application).onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        LOGV(TAG, "stop : " + activity);
        Application application = activity.getApplication();
        if (application instanceof ActivityLifecycleListener) {
            ((ActivityLifecycleListener) application).onStop(activity);
        }
    }

    /**
     * Created by register; the framework calls this callback for every activity of the
     * application.
     */
    private static class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Only logged, because the listener has no method for creation.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LOGV(TAG, "created : " + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LOGV(TAG, "start : " + activity);
            Application application = activity.getApplication();
            if (application instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) application).onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOGV(TAG, "resume : " + activity);
            Application application = activity.getApplication();
            if (application instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) application).onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOGV(TAG, "pause : " + activity);
            Application application = activity.getApplication();
            if (application instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) application).onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOGV(TAG, "stop : " + activity);
            Application application = activity.getApplication();
            if (application instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) application).onStop(activity);
            }
        }

        /**
         * Only logged, because the listener has no save-state method.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LOGV(TAG, "save instance state : " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only logged, because the listener has no destroy method.
            LOGV(TAG, "destroy : " + activity);
        }
    }
}
