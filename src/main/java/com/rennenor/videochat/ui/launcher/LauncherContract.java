/*
 * Pairs the launcher's view and presenter: the view shows auth key state and supplies a Context,
 * and the presenter takes Activity lifecycle events and exposes the stats registrar.
 */
package com.rennenor.videochat.ui.launcher;

import android.app.Activity;
import android.content.Context;

import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.BaseView;
import com.rennenor.videochat.ui.LifecycleListener;

public interface LauncherContract {

    interface View extends BaseView {

        Context getContext();

        void showAuthKeyReady();

        void showAuthKeyUnavailable(int tryCount);
    }

    interface Presenter extends LifecycleListener<Activity> {
        StatsRegistrar getStatsRegistrar();
    }
}
