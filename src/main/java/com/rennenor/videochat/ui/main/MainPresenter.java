/*
 * Presenter for the app's main screen, driven by the activity lifecycle and the app bus. On Resume
 * it redraws the view for the current video chat model state: conference, rooms, profile, or a
 * permission check. Between Start and Stop it is registered on the bus, where push events become
 * snackbars and server responses become stats and error dialogs. Gallery and camera picks are
 * wrapped in Maybe streams whose emitters wait in one pending-data field until onActivityResult
 * settles them with a bitmap, an empty completion or an error. It also runs the audio device, ping
 * message, game, feedback and delete-profile dialogs.
 */
package com.rennenor.videochat.ui.main;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.videchat.model.request.room.ping.PingDataBean.Scenario.SIMPLE;
import static com.ralvilin.videchat.model.request.room.ping.PingDataBean.Scenario.WITH_MESSAGE;
import static com.rennenor.videochat.model.IVideoChatModel.State.UserConference;
import static com.rennenor.videochat.model.IVideoChatModel.State.UserRooms;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.GalleryItemOrientation.landscape;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.GalleryItemOrientation.portrait;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.GalleryItemOrientation.square;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.GalleryType.external;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.PaymentSource.start;
import static com.rennenor.videochat.ui.util.BitmapUtil.decodeUri;
import static com.rennenor.videochat.ui.util.BitmapUtil.exifToDegrees;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsRequestBean;
import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsResponseBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackRequestBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackResponseBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomResponseBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.request.user.FriendOnlineActionBean;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.FirstLaunch;
import com.rennenor.videochat.R;
import com.rennenor.videochat.app.InjectHelperKt;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.events.PermissionsResolvedEvent;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.instagram.GoToInstagramEvent;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.model.IVideoChatState;
import com.rennenor.videochat.model.UserConferenceState;
import com.rennenor.videochat.model.UserRoomsState;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.rateus.RateUsShowAlertEvent;
import com.rennenor.videochat.request.LockRoomRequestExtBean;
import com.rennenor.videochat.request.PingToRoomRequestExtBean;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.rooms.events.AddToRoomEvent;
import com.rennenor.videochat.rooms.events.ConnectToConferenceEvent;
import com.rennenor.videochat.rooms.events.GameStartedEvent;
import com.rennenor.videochat.rooms.events.NewStoryEvent;
import com.rennenor.videochat.rooms.events.PingToRoomEvent;
import com.rennenor.videochat.router.NavigationScreen;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LifecycleListener;
import com.rennenor.videochat.ui.dialog.ConfirmDeleteProfileStep1Dialog;
import com.rennenor.videochat.ui.dialog.SendFeedbackDialog;
import com.rennenor.videochat.ui.dialog.SuccessSentFeedbackDialog;
import com.rennenor.videochat.ui.permission.PermissionChecker;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class MainPresenter implements MainContract.Presenter {

  private static final String TAG = LogUtils.makeLogTag(MainPresenter.class);
  /**
   * onActivityResult routes results by these two codes, so they must differ from each other and
   * from any other code the activity uses. Results with any other code are ignored here.
   */
  private static final int SELECT_IMAGE_FROM_GALLERY_REQUEST_CODE = 100;
  private static final int IMAGE_CAPTURE_FROM_CAMERA_REQUEST_CODE = 101;

  private final MainContract.View view;
  private final MainContract.PresentersBridge presentersBridge;
  private final PermissionChecker permissionChecker;
  /**
   * Pending gallery request, set by handleSelectImageFromGallery and read by onActivityResult.
   * Null means no request is waiting, so a gallery result that arrives then is dropped. A new
   * request replaces any earlier one.
   */
  private SelectImageFromGalleryData selectImageFromGalleryData;
  /**
   * Pending camera request, used like the gallery field. It also owns the temporary photo file,
   * which every settling path deletes before setting this back to null.
   */
  private TakePhotoFromCameraData takePhotoFromCameraData;

  /**
   * The constructor does not assign the injected fields, so they must be filled in before any
   * lifecycle event or handler runs.
   */
  @Inject
  AppBus appBus;
  @Inject
  VideoChatModel videoChatModel;
  @Inject
  VideoChatConfig config;
  @Inject
  StatsRegistrar statsRegistrar;
  @Inject
  ServerController serverController;
  @Inject
  UserRoomsModel userRoomsModel;
  @Inject
  UsersModel usersModel;
  @Inject
  ResourcesLoader resourcesLoader;
  @Inject
  RateUsManager rateUsManager;
  @Inject
  SignModel signModel;
  @Inject
  PurchaseDataProvider purchaseDataProvider;
  @Inject
  InteractorSchedulers interactorSchedulers;

  /**
   * Holds the restore-purchases work started from the menu. clear() on Stop disposes that work but
   * leaves the container usable after the next Start.
   */
  private CompositeDisposable subscriptions = new CompositeDisposable();
  /**
   * Makes the Resume-time promotion check run at most once for each presenter instance. Model
   * change events into the rooms state still run the check each time.
   */
  boolean checkedPromotionOnStart = false;

  MainPresenter(
      MainContract.View view,
      MainContract.PresentersBridge presentersBridge,
      PermissionChecker permissionChecker) {
    this.view = view;
    this.presentersBridge = presentersBridge;
    this.permissionChecker = permissionChecker;
  }

  @Override
  public void onLifecycleEvent(Activity activity, LifecycleListener.Event event) {
    // Only Resume, Start and Stop are acted on; other events fall through the switch.
    switch (event) {
      case Resume:
        // Bus events are not received while stopped, so on Resume the splash is set from the live
        // connection state, not from the last event seen.
        if (serverController.isConnected()) {
          view.hideErrorSplash();
        } else {
          view.showErrorSplashAsNoConnection();
        }
        // Redraws the view from the model, because state changes posted while unregistered were
        // missed.
        changeViewsState(videoChatModel.getCurrentState());
        statsRegistrar.appReady();
        // The check runs only if the user is in the rooms state at this Resume. If the first
        // Resume lands in another state, the flag stays false and a later Resume can still trigger
        // it.
        if (!checkedPromotionOnStart
            && videoChatModel.getCurrentState().getState() == UserRooms) {
          checkedPromotionOnStart = true;
          checkShowPromotionPurchase();
        }
        break;
      case Start:
        // Registering on Start and unregistering on Stop limits every @BusSubscribe handler here
        // to the visible period.
        appBus.register(this);
        break;
      case Stop:
        try {
          // If the presenter is not registered, unRegister throws IllegalArgumentException. It is
          // logged and reported instead of crashing, and the clear below still runs.
          appBus.unRegister(this);
        } catch (IllegalArgumentException e) {
          LOGE(TAG, "Exception when trying to unregister appBus", e);
          // Report to Crashlytics to track what is going on.
          FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Disposes the running restore-purchases subscriptions when the screen stops.
        subscriptions.clear();
        break;
    }
  }

  @Override
  public VideoChatConfig getConfig() {
    return config;
  }

  @Override
  public boolean isConference() {
    return videoChatModel.getCurrentState().getState() == UserConference;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == SELECT_IMAGE_FROM_GALLERY_REQUEST_CODE) {
      // A null data intent is treated as a cancel, so the gallery Maybe completes empty instead of
      // failing.
      if (resultCode == Activity.RESULT_OK && data != null) {
        handleSelectedImageFromGallery(data.getData());
      } else {
        handleCancelImageFromGallery();
      }
    } else if (requestCode == IMAGE_CAPTURE_FROM_CAMERA_REQUEST_CODE) {
      // Camera data is not checked because the image goes to the file passed through EXTRA_OUTPUT,
      // not into the result intent.
      if (resultCode == Activity.RESULT_OK) {
        handleTakenPhotoFromCamera();
      } else {
        handleCancelTakingPhotoFromCamera();
      }
    }
  }

  @Override
  public boolean processOnBackPressed() {
    // Back is handed to the bridge for the state on screen. Any other state returns false, leaving
    // the press to the caller.
    final IVideoChatModel.State currentState = videoChatModel.getCurrentState().getState();
    switch (currentState) {
      case UserConference:
        return presentersBridge.processOnBackPressedInConference();
      case UserRooms:
        return presentersBridge.processOnBackPressedInRooms();
      case UserProfile:
        return presentersBridge.processOnBackPressedInProfile();

    }
    return false;
  }

  @Override
  public void handleClickOpenToolbarMenu() {
    statsRegistrar.openToolbarMenu();
  }

  @Override
  public void handleClickCancelToolbarMenu() {
    statsRegistrar.cancelToolbarMenu();
  }

  @Override
  public void handleClickRateAs() {
    rateUsManager.showAlert(view.getContext(), BusinessAnalyticsTracker.RateUsSource.menuItem);
  }

  @Override
  public void handleClickGoToPrivacyPolicy() {
    statsRegistrar.goToPrivacyPolicy();
  }

  @Override
    public void handleClickGoToTermsOfService() {
        statsRegistrar.goToTermsOfService();
    }

  @Override
  public void handleClickGoToAbout() {
      statsRegistrar.goToAbout();
  }

  @Override
  public void handleSelectAudioDeviceDialog(IAudioDeviceManager audioDeviceManager) {
    // A null current device means nothing is tracked and no dialog is shown.
    final AudioDevice selectedAudioDevice = audioDeviceManager.getCurrentAudioDevice();
    if (selectedAudioDevice != null) {
      statsRegistrar.chooseAudioWindowOpened(
          AudioDevice.getInputType(selectedAudioDevice),
          AudioDevice.getOutputType(selectedAudioDevice));

      final Set<AudioDevice> audioDevices = audioDeviceManager.getAvailableAudioDevices();
      // The dialog is posted to the UI thread, so this handler can be called from any thread.
      UiUtils.runOnUiThread(
          () -> view.showSelectAudioDeviceDialog(audioDeviceManager, audioDevices, selectedAudioDevice)
      );
    }
  }

  @Override
  public void handleSelectAudioDeviceDialogCancel(IAudioDeviceManager audioDeviceManager) {
    final AudioDevice selectedAudioDeviceType = audioDeviceManager.getCurrentAudioDevice();

    if (selectedAudioDeviceType != null) {
      statsRegistrar.chooseAudioCancelled(
          AudioDevice.getInputType(selectedAudioDeviceType),
          AudioDevice.getOutputType(selectedAudioDeviceType));
    }
  }

  @Override
  public void handleSelectAudioDeviceDialogChoose(
      IAudioDeviceManager audioDeviceManager,
      AudioDevice newAudioDevice) {
    // The old device is read before switching so the stats can report the change from old to new.
    final AudioDevice oldAudioDevice = audioDeviceManager.getCurrentAudioDevice();

    if (oldAudioDevice != null) {
      try {
        // If setUserAudioDevice throws, the success stat is skipped. UnsupportedOperationException
        // is reported as "unsupported" and any other exception as "internal", which is why the
        // narrower catch comes first.
        audioDeviceManager.setUserAudioDevice(newAudioDevice);

        statsRegistrar.chooseAudio(
            AudioDevice.getInputType(oldAudioDevice),
            AudioDevice.getOutputType(oldAudioDevice),
            AudioDevice.getInputType(newAudioDevice),
            AudioDevice.getOutputType(newAudioDevice));

      } catch (UnsupportedOperationException e) {
        statsRegistrar.chooseAudioError(
            AudioDevice.getInputType(oldAudioDevice),
            AudioDevice.getOutputType(oldAudioDevice),
            "unsupported");
      } catch (Exception e) {
        statsRegistrar.chooseAudioError(
            AudioDevice.getInputType(oldAudioDevice),
            AudioDevice.getOutputType(oldAudioDevice),
            "internal");
      }
    }
  }

  @Override
  public void handleClickPingMessage(PingToRoomRequestExtBean pingRequest) {
    // The dialog gets the maximum message length from config.
    statsRegistrar.createMessageWindowOpened(pingRequest.getMessagePosition());
    UiUtils.runOnUiThread(
        () -> view.showPingMessageDialog(pingRequest, config.getPingMessageMaxLength())
    );
  }

  @Override
  public void handlePingMessageSend(PingToRoomRequestExtBean pingRequest, String message) {
    // message must be non-null. An empty message is replaced with the default text from resources,
    // so a ping never goes out with an empty body.
    if (message.isEmpty()) {
      message = view.getContext().getString(R.string.dialog_push_message_input_message_default_value);
    }
    PingDataBean data = new PingDataBean();
    // WITH_MESSAGE sends the response to the message-stats branch of
    // handle(PingToRoomResponseBean).
    data.setScenario(WITH_MESSAGE);
    data.setMessage(message);

    pingRequest.setData(data);
    // The request object is posted as is and comes back through the response's getRequest(), which
    // is how the response handler gets the scenario and message position.
    appBus.postOverBackground(pingRequest);
  }

  @Override
  public void handlePingMessageCancel(final BusinessAnalyticsTracker.MessagePosition messagePosition) {
    statsRegistrar.createMessageCancelled(messagePosition);
  }

  @Override
  public Maybe<Bitmap> handleSelectImageFromGallery(
      BusinessAnalyticsTracker.OpenGalleryFeature feature,
      int maxWidth,
      int maxHeight) {
    // Nothing happens until subscription. Each subscription, on the UI thread, stores its emitter
    // as the pending request and opens a new chooser, and onActivityResult settles the emitter
    // later.
    return Maybe.create(emitter -> UiUtils.runOnUiThread(() -> {
      this.selectImageFromGalleryData = new SelectImageFromGalleryData(
          feature, maxWidth, maxHeight, emitter);

      try {
        // The chooser is built from a GET_CONTENT intent, with a PICK intent on the gallery
        // content URI added as an extra initial choice.
        final Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("image/*");

        final Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        final Activity context = view.getContext();
        final Intent chooserIntent = Intent.createChooser(getContent,
            context.getResources().getString(R.string.chooser_gallery_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickPhoto});
        // Only the PICK intent is checked for a handling activity. If none exists, the request
        // fails with "not_activity" and the chooser is not started.
        if (pickPhoto.resolveActivity(context.getPackageManager()) == null) {
          handleErrorImageFromGallery("not_activity", null);
        } else {
          statsRegistrar.galleryOpened(
              external,
              feature);

          context.startActivityForResult(chooserIntent, SELECT_IMAGE_FROM_GALLERY_REQUEST_CODE);
        }
      } catch (Exception e) {
        // Any exception while building or starting the chooser fails the pending request and shows
        // the operation error.
        handleErrorImageFromGallery("start_activity_error", e);
      }
    }));
  }

  @SuppressWarnings("TryFinallyCanBeTryWithResources")
  private void handleSelectedImageFromGallery(Uri imageUri) {
    // A result with nothing pending is ignored.
    if (selectImageFromGalleryData != null) {
      try {
        final Context context = view.getContext();
        final ContentResolver contentResolver = context.getContentResolver();

        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is turned into a file extension that is used only in the selectGalleryItem
        // stats.
        final String contentType = contentResolver.getType(imageUri);
        final String extension = mime.getExtensionFromMimeType(contentType);

        Bitmap bitmap;
        try {
          // The image is decoded with the max width and height given by the subscriber.
          bitmap = decodeUri(
              contentResolver,
              imageUri,
              selectImageFromGalleryData.maxWidth,
              selectImageFromGalleryData.maxHeight);

        } catch (Exception e) {
          LOGE(TAG, "Can not load bitmap from: " + imageUri, e);
          statsRegistrar.galleryError(
              external,
              selectImageFromGalleryData.feature,
              "error_while_load_bitmap"
          );

          // The error is emitted and the method returns. The finally block still clears the
          // pending request.
          selectImageFromGalleryData.emitter.onError(e);
          return;
        }

        // A null decode result is a separate failure with its own stat, so the stats can tell it
        // apart from a thrown decode error.
        if (bitmap == null) {
          LOGE(TAG, "Can not load bitmap from: " + imageUri + ", return null");
          statsRegistrar.galleryError(
              external,
              selectImageFromGalleryData.feature,
              "bitmap_empty"
          );

          selectImageFromGalleryData.emitter.onError(new Exception("decode uri return null"));
          return;
        }

        // EXIF is read from a second stream on the same URI. try-with-resources closes that stream
        // even when rotation fails.
        try (final InputStream inStream = contentResolver.openInputStream(imageUri)) {
          @SuppressLint("NewApi") final ExifInterface exif = new ExifInterface(inStream);

          @SuppressLint("InlinedApi") final int orientation = exif.getAttributeInt(
              ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_NORMAL);
          final float rotation = exifToDegrees(orientation);
          final Matrix m = new Matrix();
          // The bitmap is rebuilt only for a nonzero rotation. A quarter turn swaps the sides, so
          // a 400 by 300 decode becomes 300 by 400 and is then counted as portrait.
          if (rotation != 0f) {
            m.preRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
          }

        } catch (Throwable e) {
          LOGE(TAG, "Can not rotate bitmap", e);
          statsRegistrar.galleryError(
              external,
              selectImageFromGalleryData.feature,
              "error_while_rotate_bitmap");
        }

        // Orientation is worked out after rotation. With equal sides it is square, with height
        // below width it is landscape (say 400 wide, 300 high), and otherwise portrait.
        final BusinessAnalyticsTracker.GalleryItemOrientation orientation;
        if (bitmap.getHeight() == bitmap.getWidth()) {
          orientation = square;
        } else if (bitmap.getHeight() < bitmap.getWidth()) {
          orientation = landscape;
        } else {
          orientation = portrait;
        }

        statsRegistrar.selectGalleryItem(
            external,
            selectImageFromGalleryData.feature,
            extension,
            orientation);

        selectImageFromGalleryData.emitter.onSuccess(bitmap);

      } finally {
        // Clearing in finally makes every path, including the early returns and a thrown
        // exception, leave no pending request.
        selectImageFromGalleryData = null;
      }
    }
  }

  /**
   * A cancel completes the Maybe with no value, so subscribers see an empty result rather than an
   * error.
   */
  private void handleCancelImageFromGallery() {
    if (selectImageFromGalleryData != null) {
      statsRegistrar.galleryClosed(
          external,
          selectImageFromGalleryData.feature);

      selectImageFromGalleryData.emitter.onComplete();
      selectImageFromGalleryData = null;
    }
  }

  /**
   * The error is always logged and the operation error always shown. Stats and onError happen only
   * if a request is still pending.
   */
  private void handleErrorImageFromGallery(String errorMessage, Exception e) {
    LogUtils.LOGE(TAG, "Error while select image from gallery: " + errorMessage, e);

    if (selectImageFromGalleryData != null) {
      statsRegistrar.galleryError(external, selectImageFromGalleryData.feature, errorMessage);
      selectImageFromGalleryData.emitter.onError(new Exception(errorMessage, e));
      selectImageFromGalleryData = null;
    }

    presentersBridge.showOperationError();
  }


  @Override
  public Maybe<Bitmap> handleTakePhotoFromCamera(
      BusinessAnalyticsTracker.OpenCameraFeature feature, int maxWidth, int maxHeight) {
    // Works like the gallery Maybe, but the photo is written to a temporary file that the handlers
    // below delete.
    return Maybe.create(emitter -> UiUtils.runOnUiThread(() -> {
      this.takePhotoFromCameraData = new TakePhotoFromCameraData(
          feature,
          maxWidth,
          maxHeight,
          emitter);

      try {
        final Activity context = view.getContext();

        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT has the camera app write the full image to the
        // given URI.
        final Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(context.getPackageManager()) == null) {
          handleErrorTakingPhotoFromCamera("not_activity", null);
        } else {
          try {
            // The file and its FileProvider URI are set up before the camera starts. On failure
            // the request errors with "photo_file_error", and the return keeps the camera from
            // opening.
            takePhotoFromCameraData.photoFile = createTmpImageFile(context);
            takePhotoFromCameraData.photoUri = FileProvider.getUriForFile(
                context,
                "com.rennenor.zooroom.photo_provider",
                takePhotoFromCameraData.photoFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoFromCameraData.photoUri);
          } catch (Exception e) {
            handleErrorTakingPhotoFromCamera("photo_file_error", e);
            return;
          }

          statsRegistrar.cameraOpened(feature);

          // The result comes back through onActivityResult with the camera request code.
          context.startActivityForResult(takePhotoIntent, IMAGE_CAPTURE_FROM_CAMERA_REQUEST_CODE);
        }
      } catch (Exception e) {
        handleErrorTakingPhotoFromCamera("start_activity_error", e);
      }
    }));


  }

  @SuppressLint("SimpleDateFormat")
  private static File createTmpImageFile(Activity context) throws IOException {
    // Create an image file name
    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    final String imageFileName = "photo_" + timeStamp + "_";
    // If getExternalFilesDir returns null, File.createTempFile uses the system temporary
    // directory.
    File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File image = File.createTempFile(
        imageFileName,  /* prefix */
        ".jpg",         /* suffix */
        storageDir      /* directory */
    );
    return image;
  }

  @SuppressWarnings("TryFinallyCanBeTryWithResources")
  private void handleTakenPhotoFromCamera() {
    if (takePhotoFromCameraData != null) {
      try {
        final Context context = view.getContext();
        final ContentResolver contentResolver = context.getContentResolver();

        Bitmap bitmap;
        try {
          // The photo is decoded from the file URI the camera wrote to, within the stored max
          // sizes.
          bitmap = decodeUri(
              contentResolver,
              takePhotoFromCameraData.photoUri,
              takePhotoFromCameraData.maxWidth,
              takePhotoFromCameraData.maxHeight);

        } catch (Exception e) {
          LOGE(TAG, "Can not load bitmap from: " + takePhotoFromCameraData.photoUri, e);
          statsRegistrar.cameraError(takePhotoFromCameraData.feature, "error_while_load_bitmap");

          // The early return still goes through finally, which deletes the temporary file.
          takePhotoFromCameraData.emitter.onError(e);
          return;
        }

        if (bitmap == null) {
          LOGE(TAG, "Can not load bitmap from: " + takePhotoFromCameraData.photoUri + ", return null");

          statsRegistrar.cameraError(takePhotoFromCameraData.feature, "bitmap_empty");

          takePhotoFromCameraData.emitter.onError(new Exception("decode uri return null"));
          return;
        }

        boolean frontCamera = false;
        // EXIF is read from the same file through a new stream. The rotation steps match the
        // gallery path.
        try (final InputStream inStream = contentResolver.openInputStream(takePhotoFromCameraData.photoUri)) {
          @SuppressLint("NewApi") final ExifInterface exif = new ExifInterface(inStream);

          @SuppressLint("InlinedApi") final int orientation = exif.getAttributeInt(
              ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_NORMAL);
          final float rotation = exifToDegrees(orientation);
          // The front-camera flag is true only for the rotate-270 orientation. It stays false when
          // EXIF cannot be read, and it is only passed to the takePhoto stats.
          frontCamera = orientation == ExifInterface.ORIENTATION_ROTATE_270;

          final Matrix m = new Matrix();
          if (rotation != 0f) {
            m.preRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
          }

        } catch (Throwable e) {
          // A rotation failure is only recorded. The unrotated bitmap is still sent on and
          // frontCamera keeps whatever value it had.
          LOGE(TAG, "Can not rotate bitmap", e);
          statsRegistrar.cameraError(
              takePhotoFromCameraData.feature,
              "error_while_rotate_bitmap");
        }

        // Sent after rotation, whether or not it succeeded.
        statsRegistrar.takePhoto(takePhotoFromCameraData.feature, frontCamera);

        takePhotoFromCameraData.emitter.onSuccess(bitmap);

      } finally {
        // By now the photo is decoded into memory, so the file is deleted on every outcome. The
        // result of delete() is ignored.
        if (takePhotoFromCameraData.photoFile != null) {
          takePhotoFromCameraData.photoFile.delete();
        }
        takePhotoFromCameraData = null;
      }
    }
  }

  /**
   * Completes empty and removes the file the camera may have created.
   */
  private void handleCancelTakingPhotoFromCamera() {
    if (takePhotoFromCameraData != null) {
      statsRegistrar.cameraClosed(takePhotoFromCameraData.feature);

      takePhotoFromCameraData.emitter.onComplete();

      if (takePhotoFromCameraData.photoFile != null) {
        takePhotoFromCameraData.photoFile.delete();
      }
      takePhotoFromCameraData = null;
    }
  }

  /**
   * Same contract as the gallery error path, plus deleting the temporary file when one was
   * created.
   */
  private void handleErrorTakingPhotoFromCamera(String errorMessage, Exception e) {
    LogUtils.LOGE(TAG, "Error while taking photo from camera: " + errorMessage, e);

    if (takePhotoFromCameraData != null) {
      statsRegistrar.cameraError(takePhotoFromCameraData.feature, errorMessage);
      takePhotoFromCameraData.emitter.onError(new Exception(errorMessage, e));

      if (takePhotoFromCameraData.photoFile != null) {
        takePhotoFromCameraData.photoFile.delete();
      }
      takePhotoFromCameraData = null;
    }

    presentersBridge.showOperationError();
  }

  @Override
  public void handleSelectGameDialog(final int roomParticipantCount, final int conferenceParticipantCount) {
    // The order list holds keys into the games map and sets the order of entries in the dialog.
    final List<String> orderedGames = config.getHtml5GamesConfig().getGameOrder();
    final Map<String, Html5GameConfig> games = config.getHtml5GamesConfig().getGames();

    // The dialog is skipped only when exactly one game is listed and config allows opening it
    // directly. With the order ["a"] and the flag set, game "a" opens at once. With two games, the
    // dialog is shown.
    final boolean directOpen = orderedGames.size() == 1 && config.getHtml5GamesConfig().isDirectOpenSingleGame();

    // A conference participant count above 1 is also reported as a separate boolean.
    statsRegistrar.openGameList(
        conferenceParticipantCount > 1,
        roomParticipantCount,
        conferenceParticipantCount,
        directOpen);

    if (directOpen) {
      // The direct path goes through handleSelectedGame, so the openGame stat is recorded just as
      // for a pick from the dialog.
      handleSelectedGame(roomParticipantCount, conferenceParticipantCount, games.get(orderedGames.get(0)));

    } else {
      final List<Html5GameConfig> gamesList = new ArrayList<>();
      // The list is built in config order from the map.
      for (String orderedGame : orderedGames) {
        gamesList.add(games.get(orderedGame));
      }

      UiUtils.runOnUiThread(
          () -> view.showSelectGameDialog(roomParticipantCount, conferenceParticipantCount, gamesList)
      );
    }
  }

  @Override
  public void handleSelectGameDialogCancel(final int roomParticipantCount, final int conferenceParticipantCount) {
    statsRegistrar.closeGameList(conferenceParticipantCount > 1, roomParticipantCount, conferenceParticipantCount);
  }

  @Override
  public void handleSelectedGame(final int roomParticipantCount, final int conferenceParticipantCount, Html5GameConfig game) {
    // isHorizontal on the game config sets the orientation sent to stats.
    final BusinessAnalyticsTracker.GameOrientation orientation = game.isHorizontal()
        ? BusinessAnalyticsTracker.GameOrientation.landscape
        : BusinessAnalyticsTracker.GameOrientation.portrait;

    statsRegistrar.openGame(
        game.getGameId(),
        conferenceParticipantCount > 1,
        roomParticipantCount,
        conferenceParticipantCount,
        orientation);

    // The bridge starts the chosen game.
    presentersBridge.startSelectedGame(game);
  }

  @Override
  public void handleAppFirstLaunch() {
    /**
     * Here we calculate app time launch and first install
     */
    final FirstLaunch firstLaunch = FirstLaunch.getInstance(view.getApplication());
    // If the launch data is not current, the method returns without logging or calling destroy.
    if (!firstLaunch.isActual()) {
      return;
    }

    final long coldStartTime = firstLaunch.getAppLaunchTime();
    final boolean isFirstAppLaunch = firstLaunch.isFirstAppLaunchFromBackground();

    // log cold start time and whether the app was launched from background
    LOGI(TAG, "Cold start in " + coldStartTime + "ms " + (isFirstAppLaunch ? "from background" : ""));

    // track first install time
    if (firstLaunch.isFirstInstallActual()) {
      // The install delay is reported only while it is current, and it is then marked not current.
      final long firstInstallTimeInMilliseconds = firstLaunch.getTimeFromInstallation();

      LOGI(TAG, "Time from first install is " + firstInstallTimeInMilliseconds + "ms");

      statsRegistrar.registerFirstLaunchDelay(firstInstallTimeInMilliseconds);
      firstLaunch.setFirstInstallNotActual();
    }

    // Called last, after every value has been read from firstLaunch.
    firstLaunch.destroy();
  }

  @Override
  public void handleClickGoToInstagram() {
    // Navigation is left to whichever bus handler takes GoToInstagramEvent.
    appBus.postOverBackground(new GoToInstagramEvent(BusinessAnalyticsTracker.InstagramSource.menu));
  }

  @Override
  public void handleRestorePurchases() {
    // The work is tied to subscriptions, so it is disposed by clear() on Stop. Both callbacks do
    // nothing.
    InjectHelperKt.getRestorePurchaseInteractor().restorePurchases(
        subscriptions,
        BusinessAnalyticsTracker.PaymentSource.menu,
        result -> {
        },
        () -> {
        });
  }

  @Override
  public void handleSendFeedback() {
    // The dialog callback builds the feedback request and posts it.
    // handle(SendFeedbackResponseBean) deals with the outcome.
    view.runOnActivityContext(
        new SendFeedbackDialog((String email, String feedback) -> {
          Timber.i("Send feedback %s: %s", email, feedback);
          final SendFeedbackRequestBean request = new SendFeedbackRequestBean();
          request.setEmail(email);
          request.setMessage(feedback);
          request.setDebugInfo(null);
          appBus.postOverBackground(request);
        })
    );
  }

  @Override
  public void handleDeleteProfile() {
    // The delete request is posted only after the user confirms the step-1 dialog. Its response
    // handler reacts only to errors.
    view.runOnActivityContext(
        new ConfirmDeleteProfileStep1Dialog(
            activity -> appBus.postOverBackground(new DeletePhoneUidsRequestBean())
        )
    );
  }

  @Override
  public StatsRegistrar getStatsRegistrar() {
    return statsRegistrar;
  }

  @Override
  public void loadUserThumbnailAvatar(Long userId, LoadAvatarEvent.LoadAvatarCallback listener) {
    // The load runs over the background bus, and the listener is handed to the event to receive
    // the result.
    appBus.postOverBackground(
        new LoadAvatarEvent(userId, 1, listener)
    );
  }

  @BusSubscribe(handlerUI = true)
  public void handle(final RateUsShowAlertEvent event) {
    rateUsManager.showAlert(view.getContext(), event.rateUsSource);
  }

  @BusSubscribe(handlerUI = true)
  public void handle(final PrimaryConnectorStateChangedEvent event) {
    // Only Connected hides the splash. Every other connector state shows the no-connection splash.
    if (event.connectorState == IConnector.State.Connected) {
      view.hideErrorSplash();

    } else {
      view.showErrorSplashAsNoConnection();
    }
  }

  @BusSubscribe(handlerUI = true)
  public void receive(final ConnectToConferenceEvent event) {
    // The snackbar is shown only during a conference and only for a different room. The
    // isConference check comes first, so getConferenceRoomId never returns null here, and
    // event.roomId must be non-null.
    if (isConference() && !event.roomId.equals(getConferenceRoomId())) {
      final PushDataBean pushData = event.pushData;
      view.showUserSnackBar(event.userOriginatorId, pushData.getTitle(), pushData.getMessage());
    }
  }

  @BusSubscribe(handlerUI = true)
  public void receive(PingToRoomEvent event) {
    final PushDataBean pushData = event.pushDataBean;
    view.showUserSnackBar(event.userOriginatorId, pushData.getTitle(), pushData.getMessage());
  }

  @BusSubscribe(handlerUI = true)
  public void receive(AddToRoomEvent event) {
    final PushDataBean pushData = event.pushDataBean;
    view.showUserSnackBar(event.userOriginatorId, pushData.getTitle(), pushData.getMessage());
  }

  @BusSubscribe(handlerUI = true)
  public void receive(GameStartedEvent event) {
    // Config can switch off these game popups.
    if (!config.getHtml5GamesConfig().isPopupDisabled()) {
      final PushDataBean pushData = event.pushDataBean;
      view.showUserSnackBar(event.userOriginatorId, pushData.getTitle(), pushData.getMessage());
    }
  }

  @BusSubscribe(handlerUI = true)
  public void receive(NewStoryEvent event) {
    final PushDataBean pushData = event.pushDataBean;
    view.showUserSnackBar(event.userOriginatorId, pushData.getTitle(), pushData.getMessage());
  }

  /**
   * The cast is done only after isConference confirms the state, so it cannot fail. Outside a
   * conference the method returns null.
   */
  private Long getConferenceRoomId() {
    if (isConference()) {
      UserConferenceState state = (UserConferenceState) videoChatModel.getCurrentState();
      return state.getRoomId();
    }
    return null;
  }

  @BusSubscribe(handlerUI = true)
  public void receive(FriendOnlineActionBean event) {
    // Online notifications are hidden during a conference unless config allows them. In every
    // other state they are always shown.
    if (isConference() && !config.isShowOnlineNotificationInConference()) {
      return;
    }

    final PushDataBean pushData = event.getPushData();
    view.showUserSnackBar(event.getOnlineUserId(), pushData.getTitle(), pushData.getMessage());
  }

  @BusSubscribe(handlerUI = true)
  public void handle(VideoChatModelChangeEvent event) {
    // Every model change redraws the view. Unlike on Resume, each change into the rooms state runs
    // the promotion check again.
    changeViewsState(event.model.getCurrentState());

    if (event.model.getCurrentState().getState() == IVideoChatModel.State.UserRooms) {
      checkShowPromotionPurchase();
    }
  }

  @BusSubscribe
  public void handle(PingToRoomResponseBean response) {
    // The cast relies on the request being a PingToRoomRequestExtBean, as posted by
    // handlePingMessageSend.
    final PingToRoomRequestExtBean request = (PingToRoomRequestExtBean) response.getRequest();
    final PingDataBean pingData = request.getData();

    // The scenario set on the request decides which stats family is used: conference ping or
    // message creation.
    switch (pingData.getScenario()) {
      case SIMPLE:
        if (response.isError()) {
          statsRegistrar.conferencePingError(response.getAppError(), SIMPLE.name());
        } else {
          statsRegistrar.conferencePingSuccess(
              SIMPLE.name(),
              request.isFriendsSelected(),
              request.getFriendsCount());
        }
        break;

      case WITH_MESSAGE:
        if (response.isError()) {
          statsRegistrar.createMessageError(request.getMessagePosition(), response.getAppError());
        } else {
          statsRegistrar.createMessageSuccess(
              request.getMessagePosition(),
              request.isFriendsSelected(),
              request.getFriendsCount()
          );
        }
        break;
    }
  }

  @BusSubscribe(handlerUI = true)
  public void handle(LockRoomResponseBean response) {
    // The cast relies on lock requests being posted as LockRoomRequestExtBean, which carries the
    // room, action type and multi-selection flag for the stats.
    final LockRoomRequestExtBean request = (LockRoomRequestExtBean) response.getRequest();
    final Long conferenceId = request.getRoomId();
    final boolean multiSelection = request.isMultiSelection();
    final BusinessAnalyticsTracker.RoomActionType roomActionType = request.getRoomActionType();

    if (response.isError()) {
      final AppError error = response.getAppError();

      // getLock() tells lock from unlock. Error stats also record the lock state the rooms model
      // holds at response time.
      if (request.getLock()) {
        statsRegistrar.lockRoomError(
            conferenceId,
            roomActionType,
            userRoomsModel.isRoomLocked(conferenceId),
            multiSelection,
            error);
      } else {
        statsRegistrar.unlockRoomError(
            conferenceId,
            roomActionType,
            userRoomsModel.isRoomLocked(conferenceId),
            multiSelection,
            error);
      }

      presentersBridge.showOperationError();

    } else {
      // Success stats include the room's participant count from the rooms model.
      final int userCount = userRoomsModel.getRoomParticipants(request.getRoomId());

      if (request.getLock()) {
        statsRegistrar.lockRoomSuccess(
            conferenceId,
            roomActionType,
            multiSelection,
            userCount);
      } else {
        statsRegistrar.unlockRoomSuccess(
            conferenceId,
            roomActionType,
            multiSelection,
            userCount);
      }
    }
  }

  @BusSubscribe(handlerUI = true)
  public void handle(RenameRoomResponseBean response) {
    // Errors are tracked and shown. Success only records a stat.
    if (response.isError()) {
      final AppError error = response.getAppError();

      statsRegistrar.renameRoomError(error);

      presentersBridge.showOperationError();

    } else {
      statsRegistrar.renameRoom();
    }
  }

  @BusSubscribe(handlerUI = true)
  public void handle(DeletePhoneUidsResponseBean response) {
    // Success needs no UI here. Only a failure is shown.
    if (response.isError()) {
      presentersBridge.showOperationError();
    }
  }

  @BusSubscribe(handlerUI = true)
  public void handle(SendFeedbackResponseBean response) {
    // On success the confirmation dialog runs through the bridge's activity context.
    if (response.isError()) {
      Timber.e("Error while send feedback: %s", response.getAppError());
      presentersBridge.showOperationError();

    } else {
      statsRegistrar.sendFeedback();
      presentersBridge.runOnActivityContext(new SuccessSentFeedbackDialog());
    }
  }

  /**
   * Turns a model state into a view change. The rooms and permission cases also have side effects.
   */
  private void changeViewsState(IVideoChatState state) {
    switch (state.getState()) {
      case UserConference:
        view.showConference();
        break;

      case UserRooms:
        final UserRoomsState userRoomsState = (UserRoomsState) state;
        // A pending rooms error is shown once and then cleared, so the next redraw (for example on
        // Resume) does not show it again.
        final String stringKey = userRoomsState.getErrorPrefixKey();
        if (stringKey != null) {
          presentersBridge.showAppError(stringKey, userRoomsState.getAppError());
          userRoomsState.clearError();
        }
        view.showRooms();
        break;

      case UserProfile:
        view.showProfile();
        break;

      case CheckPermissions:
        LogUtils.LOGD(TAG, "Check permissions ");
        // The permission result goes out as a PermissionsResolvedEvent through appBus.post, true
        // when all permissions are granted and false when any is denied.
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
        break;
    }
  }

  // Opens the purchase screen when the provider says a purchase invitation is due,
  // then marks the invitation as done.
  private void checkShowPromotionPurchase() {
    LOGI(TAG, "Check show purchase buy promotion ...");
    // Runs on the job scheduler. If no invite is due, the chain just completes. Errors are
    // swallowed by onErrorComplete. The returned disposable is not kept, so clear() on Stop does
    // not cancel this chain.
    purchaseDataProvider.needInviteBuyPurchase()
        .flatMapCompletable(needsPromotion -> {
          if (needsPromotion) {
            // observeOn moves the navigation onto the UI scheduler. concatWith then calls
            // invitedBuyPurchase only after navigation, so the invite is marked done only once the
            // purchase screen has been requested.
            return Completable.complete()
                .observeOn(interactorSchedulers.ui())
                .doOnComplete(() -> {
                  InjectHelperKt.getAppRouter().navigateTo(
                      new NavigationScreen.ShowPurchase(start, null)
                  );
                })
                .concatWith(purchaseDataProvider.invitedBuyPurchase());
          } else {
            return Completable.complete();
          }
        })
        .onErrorComplete()
        .subscribeOn(interactorSchedulers.job())
        .subscribe();
  }

  /**
   * Remembers the subscriber's feature, size limits and emitter between starting the chooser and
   * onActivityResult.
   */
  private static class SelectImageFromGalleryData {

    final BusinessAnalyticsTracker.OpenGalleryFeature feature;
    final int maxWidth;
    final int maxHeight;
    final MaybeEmitter<Bitmap> emitter;

    private SelectImageFromGalleryData(
        final BusinessAnalyticsTracker.OpenGalleryFeature feature,
        int maxWidth,
        int maxHeight,
        MaybeEmitter<Bitmap> emitter) {
      this.feature = feature;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
      this.emitter = emitter;
    }
  }

  /**
   * Like the gallery holder, plus the output file and its URI, which are set after construction
   * once the file exists.
   */
  private static class TakePhotoFromCameraData {

    final BusinessAnalyticsTracker.OpenCameraFeature feature;
    final int maxWidth;
    final int maxHeight;
    final MaybeEmitter<Bitmap> emitter;
    /**
     * Stays null if file creation failed, which is why every cleanup path checks it before
     * deleting.
     */
    File photoFile;
    Uri photoUri;

    private TakePhotoFromCameraData(
        final BusinessAnalyticsTracker.OpenCameraFeature feature,
        int maxWidth,
        int maxHeight,
        MaybeEmitter<Bitmap> emitter) {
      this.feature = feature;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
      this.emitter = emitter;
    }
  }


}
