/*
 * Defines how the main screen's activity and presenter talk to each other. PresentersBridge is the
 * set of screen actions that other code may call: image capture as a Maybe<Bitmap>, back handling
 * per section, error displays, dialogs and the config. View extends both BaseView and the bridge,
 * adding screen switching and richer overloads of some bridge dialogs, so an implementation has to
 * provide both versions of each. Presenter takes Activity lifecycle events and one handler per
 * user action: dialog results, toolbar menu, links, profile deletion, feedback and purchase
 * restoring.
 */
package com.rennenor.videochat.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ralvilin.app.util.AppError;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.request.PingToRoomRequestExtBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.BaseView;
import com.rennenor.videochat.ui.LifecycleListener;

import io.reactivex.Maybe;

import java.util.List;
import java.util.Set;

/**
 * A class holding only nested types; since it is not an interface, View and Presenter, which carry
 * no modifier, are visible only within this package, while PresentersBridge is public.
 */
public class MainContract {
    public interface PresentersBridge {
        /**
         * In RxJava a Maybe completes with one bitmap, completes empty, or fails; maxWidth and
         * maxHeight are passed through with the feature used for tracking.
         */
        Maybe<Bitmap> showTakePhotoFromCamera(BusinessAnalyticsTracker.OpenCameraFeature feature, int maxWidth, int maxHeight);

        Maybe<Bitmap> showSelectImageFromGallery(BusinessAnalyticsTracker.OpenGalleryFeature feature, int maxWidth, int maxHeight);

        /**
         * Three back handlers, one per section, each returning a boolean to its caller.
         */
        boolean processOnBackPressedInProfile();

        boolean processOnBackPressedInRooms();

        boolean processOnBackPressedInConference();

        void showExitFromConferenceDialog();

        void showAppError(String tag, AppError appError);

        void showRoomExitError(String title, String message);

        void showSnackBarError(int messageResId);

        void runOnActivityContext(ActivityContextRunnable activityContextRunnable);

        /**
         * View adds an overload of this with a list of games, so implementations must provide
         * both.
         */
        void showSelectGameDialog(int roomParticipantCount, int conferenceParticipantCount);

        void showOperationError();

        /**
         * View declares a richer form of this and of showPingMessageDialog, so both forms must be
         * implemented.
         */
        void showSelectAudioDeviceDialog(IAudioDeviceManager audioDeviceManager);

        void showPingMessageDialog(PingToRoomRequestExtBean pingRequestBean);

        VideoChatConfig getConfig();

        void startSelectedGame(Html5GameConfig game);
    }


    interface View extends BaseView, PresentersBridge {
        void showErrorSplashAsNoConnection();

        Application getApplication();

        void hideErrorSplash();

        /**
         * Typed as Activity, so callers get an Activity without casting.
         */
        Activity getContext();

        /**
         * This overload adds the list of games to offer. The argument order is the same as in the
         * PresentersBridge version.
         */
        void showSelectGameDialog(int roomParticipantCount, int conferenceParticipantCount, List<Html5GameConfig> availableGame);

        void showConference();

        void showRooms();

        void showSelectAudioDeviceDialog(IAudioDeviceManager audioDeviceManager, Set<AudioDevice> displayedDevices, AudioDevice selectedDevice);

        /**
         * This overload also carries maxLength, which the bridge version lacks.
         */
        void showPingMessageDialog(PingToRoomRequestExtBean pingRequestBean, int maxLength);

        void showProfile();

        void showUserSnackBar(Long userId, String title, String message);

    }


    /**
     * Like the launcher presenter, it listens to Activity lifecycle events, so the activity can
     * forward them.
     */
    interface Presenter extends LifecycleListener<Activity> {
        Maybe<Bitmap> handleSelectImageFromGallery(BusinessAnalyticsTracker.OpenGalleryFeature feature, int maxWidth, int maxHeight);

        void handleAppFirstLaunch();

        Maybe<Bitmap> handleTakePhotoFromCamera(BusinessAnalyticsTracker.OpenCameraFeature feature, int maxWidth, int maxHeight);

        /**
         * This, handleSelectGameDialog and handleSelectGameDialogCancel share the same
         * roomParticipantCount and conferenceParticipantCount pair.
         */
        void handleSelectedGame(int roomParticipantCount, int conferenceParticipantCount, Html5GameConfig game);

        boolean isConference();

        /**
         * Has the same parameters as Activity.onActivityResult, so the activity can forward its
         * results as they arrive.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void loadUserThumbnailAvatar(Long userId, LoadAvatarEvent.LoadAvatarCallback callback);

        /**
         * Also declared in PresentersBridge, so both sides can reach the same config.
         */
        VideoChatConfig getConfig();

        boolean processOnBackPressed();

        void handleSelectGameDialog(int roomParticipantCount, int conferenceParticipantCount);

        void handleSelectGameDialogCancel(int roomParticipantCount, int conferenceParticipantCount);

        StatsRegistrar getStatsRegistrar();

        /**
         * This and the next two handlers take the same audio device manager, for opening, choosing
         * and cancelling the device dialog.
         */
        void handleSelectAudioDeviceDialog(IAudioDeviceManager audioDeviceManager);

        void handleSelectAudioDeviceDialogChoose(IAudioDeviceManager audioDeviceManager, AudioDevice audioDevice);

        void handleSelectAudioDeviceDialogCancel(IAudioDeviceManager audioDeviceManager);

        /**
         * The ping message handlers differ in what they take: a click and a send carry the request
         * bean, with send adding the text, while cancel carries only the message position.
         */
        void handleClickPingMessage(PingToRoomRequestExtBean pingRequestBean);

        void handlePingMessageCancel(BusinessAnalyticsTracker.MessagePosition messagePosition);

        void handlePingMessageSend(PingToRoomRequestExtBean pingRequestBean, String text);

        void handleClickGoToPrivacyPolicy();

        void handleClickGoToInstagram();

        void handleClickGoToTermsOfService();

        void handleClickGoToAbout();

        void handleDeleteProfile();

        void handleClickRateAs();

        void handleSendFeedback();

        void handleClickOpenToolbarMenu();

        void handleClickCancelToolbarMenu();

        void handleRestorePurchases();
    }
}
