/*
 * Keeps the foreground activity in line with the video chat model's state. Resume and pause events
 * from the app bus track which activity is in front. Each resume or model change posts a check to
 * the UI thread. The check picks a target activity from the maintenance flag, the state, network
 * availability and anonymity, then starts it unless it is already in front or already launching.
 * currentActivity and startingActivity are shared by the bus handlers and that check, and are
 * guarded by currentActivityLock.
 */
package com.rennenor.videochat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvilin.android.activity.ActivityPauseEvent;
import com.ralvilin.android.activity.ActivityResumeEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.model.IVideoChatState;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.presentation.deletedProfile.DeletedProfileActivity;
import com.rennenor.videochat.ui.deeplink.DeepLinkActivity;
import com.rennenor.videochat.ui.launcher.Launcher;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.maintenance.MaintenanceActivity;
import com.rennenor.videochat.ui.wrong.WrongVersionActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

@Singleton
public class ActivitiesDispatcher {

     private static final String TAG = LogUtils.makeLogTag(ActivitiesDispatcher.class);

    private final Context context;
    private final VideoChatModel videoChatModel;

    /**
     * Guards both currentActivity and startingActivity; every read and write in the handlers and
     * in the check happens under it.
     */
    private final Object currentActivityLock = new Object();
    /**
     * Set on resume and cleared on pause, so it is null whenever no activity is in the foreground.
     */
    private Activity currentActivity;
    /**
     * Class launched but not yet resumed; it stops a second check from launching the same class
     * again before the first launch resumes.
     */
    private Class startingActivity = null;

    @Inject
    public ActivitiesDispatcher(Context context, AppBus appBus, VideoChatModel videoChatModel) {
        this.context = context;
        this.videoChatModel = videoChatModel;
        currentActivity = null;

        // Registers the @BusSubscribe handlers below, so resume, pause and model-change events
        // reach this instance.
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(final ActivityResumeEvent event) {
        LOGV(TAG, "Resume : " + event.activity + " / " + currentActivity + "  /  " + videoChatModel.getCurrentState().getState());
        // The resumed activity settles any pending launch, so startingActivity is cleared together
        // with the new current activity.
        synchronized (currentActivityLock) {
            currentActivity = event.activity;
            startingActivity = null;
        }
        // Runs the check so an activity that resumes into a state it doesn't match is replaced
        // straight away.
        checkInconsistency();
    }

    @BusSubscribe
    public void handle(ActivityPauseEvent event) {
        LOGV(TAG, "Pause : " + event.activity + " / " + currentActivity);
        synchronized (currentActivityLock) {
            currentActivity = null;
        }
    }

    @BusSubscribe
    public void handle(VideoChatModelChangeEvent event) {
        IVideoChatState prev = videoChatModel.getPreviousState();
        IVideoChatState curr = videoChatModel.getCurrentState();
        LOGD(TAG, "change state [" + prev + "] > [" + curr + "]");
        checkInconsistency();
    }

    private void checkInconsistency() {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lock is taken inside the posted runnable, so the check sees both fields as
                // one consistent pair.
                synchronized (currentActivityLock) {
                    checkInconsistencySafe();
                }
            }
        });
    }

    private void checkInconsistencySafe() {
        // With nothing in the foreground nothing is launched; the next resume event runs the check
        // again.
        if (currentActivity == null) return;

        IVideoChatState state = videoChatModel.getCurrentState();

        LOGD(TAG, "Check inconsistency @ " + videoChatModel + " / " + currentActivity);

        // Order of precedence is maintenance, wrong version, deleted profile, no network,
        // anonymous; each returns before the switch. For example, maintenance with state UserRooms
        // shows MaintenanceActivity, not MainActivity.
        if (videoChatModel.isMaintenance()) {
            show(MaintenanceActivity.class, "Maintenance");
            return;
        } else if (state.getState() == IVideoChatModel.State.WrongVersion) {
            show(WrongVersionActivity.class, "Wrong version");
            return;
        } else if (state.getState() == IVideoChatModel.State.DeletedProfile) {
            show(DeletedProfileActivity.class, "DeletedProfile");
            return;
        } else if (!videoChatModel.isNetworkAvailable()) {
            show(Launcher.class, "Launcher");
            return;
        } else {
            if (state.isAnonymous()) {
                show(Launcher.class, "Launcher");
                return;}
        }

        // Reached only when not in maintenance, not WrongVersion or DeletedProfile, the network is
        // available and the state isn't anonymous.
        switch (state.getState()) {
            case UserRooms:
            case UserProfile:
            case UserConference:
                show(MainActivity.class, "Main");
                break;

            case DeepLinkResolving:
                show(Launcher.class, "Launcher");
                break;

            // MainActivity is left in place during the permission check; any other activity is
            // replaced with Launcher.
            case CheckPermissions:
                if (!currentActivity.getClass().equals(MainActivity.class)) {
                    show(Launcher.class, "Launcher");
                }
                break;

            // Unmapped states only log and leave the current activity as it is.
            default:
                LOGE(TAG, "No view for user state : " + state);
        }
    }

    /**
     * Example: Launcher is current and MainActivity is starting; a check asking for MainActivity
     * gets false, so no second launch.
     */
    private boolean needChangeActivity(Class clazz) {
        return !isStartingActivity(clazz) && !isCurrentActivity(clazz);
    }

    private void show(Class<? extends Activity> clazz, String tag) {

        if (needChangeActivity(clazz)) {
            startActivity(clazz);
        }
    }

    /**
     * Compares exact classes, so a subclass of clazz counts as a different activity.
     */
    private boolean isCurrentActivity(Class clazz) {
        return currentActivity != null && currentActivity.getClass().equals(clazz);
    }
    private boolean isStartingActivity(Class clazz) {
        return startingActivity != null && startingActivity.equals(clazz);
    }

    private void startActivity(Class clazz) {
        // Marked as starting before the launch, so checks that run before the new activity resumes
        // skip it.
        startingActivity = clazz;
        if (currentActivity == null) {
            LOGV(TAG, "Start activity : " + clazz);
            startActivity(new Intent(context, clazz));
        } else {
            LOGV(TAG, "Replace activity : " + currentActivity + " with: " + clazz);
            startActivity(new Intent(currentActivity, clazz));
        }
    }

    private void startActivity(Intent intent) {
        LOGD(TAG, "start activity @ " + intent);
        if (currentActivity == null) {
            LOGD(TAG, "currentActivity is null");
            // Starting an activity from a non-activity Context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // DeepLinkActivity and Launcher are finished after handing over, so they don't stay
            // behind in the back stack; other activities remain.
            if (currentActivity instanceof DeepLinkActivity || currentActivity instanceof Launcher) currentActivity.finish();
        }
    }
}
