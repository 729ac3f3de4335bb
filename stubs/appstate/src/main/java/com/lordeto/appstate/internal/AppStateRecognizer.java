// Stand-in for the appstate library (com.lordeto.appstate), which is not served: tells listeners
// when the app comes to the foreground (its first started activity) and goes to the background
// (its last started activity stopped).
package com.lordeto.appstate.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordeto.appstate.AppStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateRecognizer implements Application.ActivityLifecycleCallbacks {
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public AppStateRecognizer(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (AppStateListener listener : listeners) {
                listener.onAppDidEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            for (AppStateListener listener : listeners) {
                listener.onAppDidEnterBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
