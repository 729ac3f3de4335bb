/*
 * Listens on the app bus only between Resume and Pause, and passes auth key events to the view. It
 * also starts the conference permission request whenever the video chat model is in its
 * CheckPermissions state. The check runs on every Resume and on every model change event, so a
 * state reached while paused is picked up on the next resume. The outcome goes back onto the bus
 * as a PermissionsResolvedEvent carrying true or false. The three @Inject fields stay null until
 * the members injector fills them, which must happen before the first lifecycle event.
 */
package com.rennenor.videochat.ui.launcher;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.authkey.AuthKeyReadyEvent;
import com.ralvilin.android.authkey.AuthKeyUnavailableEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.events.PermissionsResolvedEvent;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LifecycleListener;
import com.rennenor.videochat.ui.permission.PermissionChecker;

import javax.inject.Inject;

public final class LauncherPresenter implements LauncherContract.Presenter {
    private static final String TAG = LogUtils.makeLogTag(LauncherPresenter.class);

    private final LauncherContract.View view;
    private final PermissionChecker permissionChecker;

    /**
     * Package-visible so that the injector in this package can set them directly.
     */
    @Inject AppBus appBus;
    @Inject StatsRegistrar statsRegistrar;
    @Inject VideoChatModel videoChatModel;


    LauncherPresenter(LauncherContract.View view, PermissionChecker permissionChecker) {
        this.view = view;
        this.permissionChecker = permissionChecker;
    }

    // Listens on the AppBus only while the activity is resumed
    @Override
    public void onLifecycleEvent(Activity activity, LifecycleListener.Event event) {
        switch (event) {
            case Resume:
                // Registering comes before the check, so model change events posted from now on
                // also reach handle(VideoChatModelChangeEvent).
                appBus.register(this);
                checkPermissions();
                break;
            case Pause:
                try {
                    appBus.unRegister(this);    //unregister from the AppBus
                } catch (IllegalArgumentException e) {
                    LogUtils.LOGE(TAG, "Error while trying to unregister appBus", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public StatsRegistrar getStatsRegistrar() {
        return statsRegistrar;
    }

    @BusSubscribe(handlerUI = true)
    public void handle(AuthKeyUnavailableEvent event) {
        LogUtils.LOGD(TAG, "handle : " + event);
        // The try count is passed through unchanged.
        view.showAuthKeyUnavailable(event.tryCount);
    }

    @BusSubscribe(handlerUI = true)
    public void handle(AuthKeyReadyEvent event) {
        LogUtils.LOGD(TAG, "handle : " + event);
        view.showAuthKeyReady();
    }

    @BusSubscribe(handlerUI = true)
    public void handle(VideoChatModelChangeEvent event) {
        // Each change event repeats the check, so while the model stays in CheckPermissions every
        // such event starts a new request.
        checkPermissions();
    }

    // Requests conference permissions when the model waits for them and posts the result
    private void checkPermissions() {
        if (videoChatModel.getCurrentState().getState() == IVideoChatModel.State.CheckPermissions) {
            LogUtils.LOGD(TAG, "handle : Deep link check permissions ");
            // The callback turns the result into a single bus event: true when all are granted,
            // false when some are denied.
            permissionChecker.checkConferencePermissions(new PermissionChecker.CheckCallback() {
                @Override
                public void allPermissionsGranted() {
                    appBus.post(new PermissionsResolvedEvent(true));
                }

                @Override
                public void somePermissionsDenied() {
                    appBus.post(new PermissionsResolvedEvent(false));
                }
            });
        }
    }
}
