/*
 * Base presenter state for an initialized room. It wraps the presenter's scheduler, opens stories
 * with a stats event, pauses and resumes video capture as the app moves between background and
 * foreground, and tears the presenter down in destroy.
 */
package com.rennenor.videochat.ui.room;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.room.RoomContract.PresenterListener.DisconnectReason;
import com.rennenor.videochat.ui.room.RoomContract.PresenterListener.ExitReason;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.EglBase;

public class APresenterInitializedState extends APresenterState {

    APresenterInitializedState(RoomPresenterState state, RoomPresenter presenter) {
        super(state, presenter);
    }

    ScheduledFuture<?> scheduleTask(long delayMs, Runnable runnable) {
        return presenter.scheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Repeats with a fixed delay, the first run after delayMs, until the returned future is
     * cancelled.
     */
    ScheduledFuture<?> scheduleRetriedTask(long delayMs, Runnable runnable) {
        return presenter.scheduler.scheduleWithFixedDelay(runnable, delayMs, delayMs, TimeUnit.MILLISECONDS);
    }

    void openViewStories(BusinessAnalyticsTracker.OpenStoryType action) {
        int unseenStoriesCount = presenter.roomModel.getNewStoriesCount();
        int storiesCount = presenter.roomModel.getStoriesCount();
        logInfo("Open view stories with type: {}, new: {}, all: {}", action, unseenStoriesCount, storiesCount);
        // The participant count adds one for the local user, so two other participants report 3.
        presenter.listener.getStatsRegistrar().openStory(action, unseenStoriesCount, storiesCount, presenter.roomModel.getConferenceOtherParticipants().size() + 1);
        presenter.roomModel.setShowingStories(true);
        presenter.presentationController.startShowStories();
    }

    @Override
    public void goToBackground() {
        logInfo("Handle go to background");
        // Capture is disabled before it is stopped, mirroring goToForeground, which enables it
        // before starting it.
        presenter.mediaManager.setVideoCaptureEnabled(false);
        presenter.mediaManager.stopVideoCapture();
    }

    @Override
    public void goToForeground() {
        logInfo("Handle go to foreground");
        presenter.mediaManager.setVideoCaptureEnabled(true);
        presenter.mediaManager.startVideoCapture();
    }

    @Override
    public void onCameraPaused() {
        logInfo("Handle paused camera");
    }

    /**
     * Leaves the conference first, then releases resources; a failed bus unregister is logged and
     * reported so that teardown goes on.
     */
    @Override
    public final void destroy() {
        logInfo("Handle destroy");
        handleExitFromConference(DisconnectReason.CLEAR, ExitReason.CLEAR, false, null);
        try {
            presenter.appBus.unRegister(presenter);
        } catch (IllegalArgumentException e) {
            LogUtils.LOGE(TAG, "Exception when trying to unregister appBus", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The EGL context is taken before renderManager.destroy and released only after both
        // managers have been destroyed.
        EglBase mainEglBase = presenter.renderManager.getEglBase();

        presenter.renderManager.destroy();
        presenter.mediaManager.destroy();
        if (mainEglBase != null) {
            mainEglBase.release();
        }
        // The scheduler is shut down and set to null, so the scheduling helpers above must not be
        // called after destroy.
        if (presenter.scheduler != null ) {
            presenter.scheduler.shutdown();
            presenter.scheduler = null;
        }
        presenter.controllerHandler.getLooper().quit();
        presenter.controllerHandler = null;
        presenter.roomModel.clearConferenceInfo();

        // The destroyed state is set last, after all resources have been released.
        presenter.roomModel.setPresenterState(new PresenterDestroyedState(presenter));
    }
}
