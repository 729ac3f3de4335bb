/*
 * Drives the profile screen through two state machines and pushes each change to the view: the
 * screen state (preview, name edit, avatar edit, stub selection) and the avatar capture sub-state.
 * User actions from the view are checked against the current screen state. They then either change
 * state locally or post request beans on the app bus. Responses and upload results come back
 * through bus handlers on the UI thread and, on success, return the screen to preview. Camera
 * capture in the composite manager is started and paused with lifecycle events and with leaving
 * avatar edit. Captured or gallery photos go through optional face detection and cropping, then
 * are held until the user submits them for upload.
 */
package com.rennenor.videochat.ui.profile;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.avatar.AvatarUploadEvent;
import com.ralvilin.android.app.user.avatar.AvatarUploadedEvent;
import com.ralvilin.android.app.user.profile.ProfileUpdatedEvent;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubRequestBean;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubResponseBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileRequestBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileResponseBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.config.ProfileConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.events.OpenRoomsScreenEvent;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.EditProfilePhotoErrorType;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LifecycleListener;
import com.rennenor.videochat.ui.permission.PermissionChecker;
import com.rennenor.videochat.ui.profile.ProfileContract.AvatarEditState;
import com.rennenor.videochat.ui.profile.ProfileContract.ProfileState;
import com.rennenor.videochat.ui.util.BitmapUtil;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGW;
import static com.ralvilin.android.util.LogUtils.makeLogTag;
import static com.ralvilin.android.util.UiUtils.runOnUiThread;
import static com.rennenor.videochat.ui.profile.ProfileContract.AvatarEditState.DETECTING;
import static com.rennenor.videochat.ui.profile.ProfileContract.AvatarEditState.GRABBING;
import static com.rennenor.videochat.ui.profile.ProfileContract.AvatarEditState.WAIT_RETAKE;
import static com.rennenor.videochat.ui.profile.ProfileContract.AvatarEditState.WAIT_SUBMIT;

public final class ProfilePresenter implements ProfileContract.Presenter {

    private static final String TAG = makeLogTag(ProfilePresenter.class);

    private final ProfileContract.View view;
    private final PermissionChecker permissionChecker;
    /**
     * Owns the camera surface and capture for this presenter. It is created here, set up in
     * initSurface and destroyed on the Destroy lifecycle event.
     */
    private final ProfileCompositeManager profileCompositeManager;

    @Inject
    ResourcesLoader resourcesLoader;
    @Inject
    AppBus appBus;
    @Inject
    VideoChatConfig videoChatConfig;
    @Inject
    SignModel signModel;
    @Inject
    StatsRegistrar statsRegistrar;

    /**
     * Null until the first changeState call; Resume uses that null to run the one-time
     * initialization.
     */
    private ProfileContract.ProfileState state;
    /**
     * Capture sub-state, meaningful while state is AVATAR_EDIT. editAvatar also reads it from
     * PREVIEW to detect a failed renderer initialization.
     */
    private ProfileContract.AvatarEditState avatarEditState;
    /**
     * Where the current avatar photo came from. It stays null until an avatar edit starts, and a
     * successful AvatarUploadedEvent is ignored while it is null.
     */
    private BusinessAnalyticsTracker.ProfilePhotoSource photoSource;
    /**
     * Mirrors the enabled flag last pushed to the view's name submit button. Cancelling name edit
     * uses it to report whether saving was possible.
     */
    private boolean profileNameSubmitEnabled;
    /**
     * Set when an avatar upload fails, so that cancelling from WAIT_SUBMIT reports saveError
     * instead of photoReview. It is cleared when a new edit starts and before each upload.
     */
    private boolean wasSavePhotoError;

    /**
     * Photo kept after a successful grab, waiting for submit. It is uploaded on submit, kept on
     * upload failure for a retry, and shown as the circular avatar then dropped once the upload
     * succeeds.
     */
    private Bitmap grabbedBitmap;

    ProfilePresenter(ProfileContract.View view,
                     PermissionChecker permissionChecker) {
        this.view = view;
        this.permissionChecker = permissionChecker;
        this.profileCompositeManager = new ProfileCompositeManager(view.getContext());
    }

    @Override
    public void onLifecycleEvent(Fragment fragment, LifecycleListener.Event event) {
        switch (event) {
            case Resume:
                // First resume only: later resumes keep the existing state instead of
                // reinitializing the preview.
                if (state == null) {

                    // In debug-profile mode the signed-in user bean is made to look like a fresh
                    // profile, with the option bit cleared and the avatar removed, before the
                    // screen reads it.
                    if (videoChatConfig.isDebugProfile()) {
                        UserBean userBean = signModel.getUserBean();
                        userBean.unsetOption(UserOption.ProfileUpdated.bitNum);
                        userBean.setAvatarId(null);
                    }

                    // Init profile screen attributes
                    this.initState();
                    // INITIALIZATION holds until the renderer reports success in initSurface. An
                    // editAvatar call in this window opens the edit screen without calling
                    // startCapture itself.
                    changeAvatarEditState(AvatarEditState.INITIALIZATION);
                    changeState(ProfileState.PREVIEW);
                } else if (state == ProfileState.AVATAR_EDIT) {
                    // The surface was paused on Pause, so it is resumed here. Capture restarts
                    // only if it was live, and the sub-state drops back to CAMERA_INITIALIZATION
                    // until firstFrameAvailable moves it to CAPTURING again.
                    profileCompositeManager.resumeSurface();

                    if (avatarEditState == AvatarEditState.CAPTURING) {
                        profileCompositeManager.startCapture();
                        changeAvatarEditState(AvatarEditState.CAMERA_INITIALIZATION);
                    }
                }
                break;
            case HiddenChanged:
                LOGD(TAG, "Profile fragment hidden changed, hidden: " + fragment.isHidden());
                // The event fires on both hide and show. Stats and the refresh of name and avatar
                // happen only when the fragment becomes visible.
                if (fragment.isVisible()) {
                    statsRegistrar.openProfile(getPermissionState(), isProfileUpdated(),
                            isAvatarUpdated());

                    initState();
                }
                break;
            case Pause:
                // Capture only runs in avatar edit, so other states have nothing to pause.
                if (state == ProfileState.AVATAR_EDIT) {
                    profileCompositeManager.pauseSurface();
                    profileCompositeManager.stopCapture();
                }
                break;
            case Destroy:
                // The presenter registers only in initSurface, so unregistering can throw
                // IllegalArgumentException. The exception is logged and reported, and destroy
                // still goes on to release the composite manager.
                try {
                    appBus.unRegister(this);
                } catch (IllegalArgumentException e) {
                    LOGE(TAG, "Exception when trying to unregister appBus", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                profileCompositeManager.destroy();
                break;
        }
    }

    @Override
    public ProfileConfig getProfileConfig() {
        return videoChatConfig.getProfileConfig();
    }

    @Override
    public String getUserName() {
        UserBean userBean = signModel.getUserBean();

        // The name counts only once the ProfileUpdated option bit is set. Before that, the first
        // name is treated as absent and null is returned, the same as with no user.
        if (userBean != null && userBean.isOptionSet(UserOption.ProfileUpdated.bitNum)) {
            return userBean.getFirstName();
        } else {
            return null;
        }
    }

    // 1. Surface creation
    // -------------------------------------------------------------------------------------------

    @Override
    public void initSurface(GLSurfaceView surfaceView) {

        // Bus registration happens here rather than in the constructor, so cloud responses reach
        // the handlers only after the surface has been set up.
        LOGI(TAG, "Initialize profile presenter ...");

        appBus.register(this);

        // Each callback moves its state changes onto the UI thread with runOnUiThread, where the
        // bus handlers also change state.
        profileCompositeManager.init(videoChatConfig, surfaceView, new ProfileContract.RenderManager.InitResult() {
            @Override
            public void success() {
                LOGI(TAG, "Profile renderer initialized");

                statsRegistrar.editProfilePhoto(isAvatarUpdated());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeAvatarEditState(AvatarEditState.CAMERA_INITIALIZATION);
                    }
                });
            }

            @Override
            public void firstFrameAvailable() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first frame counts only while the user is on avatar edit waiting for
                        // the camera. A frame arriving in any other state leaves the sub-state
                        // alone.
                        if (state == ProfileState.AVATAR_EDIT &&
                                avatarEditState == AvatarEditState.CAMERA_INITIALIZATION) {

                            changeAvatarEditState(AvatarEditState.CAPTURING);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                LOGE(TAG, "Profile renderer error", e);

                statsRegistrar.editProfilePhotoError(BusinessAnalyticsTracker.
                        EditProfilePhotoErrorType.cameraFailure);

                // Change state in UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // INITIALIZATION_FAILED makes later editAvatar calls record a camera
                        // failure and return without opening the edit screen.
                        changeAvatarEditState(AvatarEditState.INITIALIZATION_FAILED);
                        changeState(ProfileState.PREVIEW);
                    }
                });
            }
        });
    }

    @Override
    public boolean processOnBackPressed() {
        // Back is always consumed by returning true. From name or avatar edit it records a cancel
        // and returns to preview; from preview it leaves for the rooms screen. SELECT_STUB has no
        // case, so back there changes nothing.
        switch (state) {
            case NAME_EDIT:
                statsRegistrar.cancelEditProfileName(BusinessAnalyticsTracker.CloseScreenType.back,
                        getEditProfileNameState());
                changeState(ProfileState.PREVIEW);
                break;
            case AVATAR_EDIT:
                statsRegistrar.cancelEditProfilePhoto(photoSource,
                        BusinessAnalyticsTracker.CloseScreenType.back,
                        getEditProfilePhotoStatsState(avatarEditState));
                changeState(ProfileState.PREVIEW);
                break;
            case PREVIEW:
                statsRegistrar.closeProfile(BusinessAnalyticsTracker.CloseScreenType.back);
                gotoRoomsScreen();
                break;
        }

        return true;
    }

    private BusinessAnalyticsTracker.CancelEditProfilePhotoState getEditProfilePhotoStatsState(
            AvatarEditState state) {

        // Maps the sub-state at cancel time to a stat category. WAIT_RETAKE and UPLOADING both
        // report photoBlocked, and states not listed, such as CAPTURING, GRABBING or
        // INITIALIZATION, report photoTake.
        switch (state) {
            case CAMERA_INITIALIZATION:
                return BusinessAnalyticsTracker.CancelEditProfilePhotoState.cameraStart;
            case DETECTING:
                return BusinessAnalyticsTracker.CancelEditProfilePhotoState.photoCheck;
            case WAIT_SUBMIT:
                // A failed upload returns to WAIT_SUBMIT, so this flag is what separates a cancel
                // after an error from an ordinary review cancel.
                if (wasSavePhotoError) {
                    return BusinessAnalyticsTracker.CancelEditProfilePhotoState.saveError;
                } else {
                    return BusinessAnalyticsTracker.CancelEditProfilePhotoState.photoReview;
                }
            case WAIT_RETAKE:
                return BusinessAnalyticsTracker.CancelEditProfilePhotoState.photoBlocked;
            case UPLOADING:
                return BusinessAnalyticsTracker.CancelEditProfilePhotoState.photoBlocked;
            default:
                return BusinessAnalyticsTracker.CancelEditProfilePhotoState.photoTake;
        }
    }

    // 2. User event handlers
    // -------------------------------------------------------------------------------------------

    @Override
    public void editName() {
        // Ignore this action in invalid state
        if (state != ProfileState.PREVIEW) {
            return;
        }

        statsRegistrar.editProfileName(isProfileUpdated());

        // The editor starts from the current name, or empty when none is set. Submit stays
        // disabled until profileNameChanged sees a different non-empty value.
        String val = getUserName();
        view.setProfileNameEditor(val == null ? "" : val);
        view.setProfileNameSubmitEnabled(profileNameSubmitEnabled = false);

        changeState(ProfileState.NAME_EDIT);
    }

    @Override
    public void editAvatar() {
        // Ignore this action in invalid state
        if (state != ProfileState.PREVIEW && state != ProfileState.SELECT_STUB) {
            return;
        }

        // After a renderer error the camera cannot be used, so the attempt is only recorded as a
        // camera failure and the screen stays where it is.
        if (avatarEditState == AvatarEditState.INITIALIZATION_FAILED) {
            statsRegistrar.editProfilePhotoError(BusinessAnalyticsTracker.
                    EditProfilePhotoErrorType.cameraFailure);
            return;
        }

        // While the renderer is still initializing, the sub-state is left alone. Otherwise edit
        // restarts from CAMERA_INITIALIZATION, the only sub-state in which the permission callback
        // below starts capture.
        if (avatarEditState != AvatarEditState.INITIALIZATION) {
            changeAvatarEditState(AvatarEditState.CAMERA_INITIALIZATION);
        }

        permissionChecker.checkAvatarUploadPermissions(new PermissionChecker.CheckCallback() {
            @Override
            public void allPermissionsGranted() {
                // Start profile capture
                if (avatarEditState == AvatarEditState.CAMERA_INITIALIZATION) {
                    statsRegistrar.editProfilePhoto(isAvatarUpdated());

                    profileCompositeManager.resumeSurface();
                    profileCompositeManager.startCapture();
                }

                // The source and error flag are reset for each edit session, even when capture was
                // not started in this call.
                photoSource = BusinessAnalyticsTracker.ProfilePhotoSource.camera;
                wasSavePhotoError = false;

                // Fill profile select stub widget
                AvatarStub avatarStub = AvatarStub.getAvatarStub(signModel.getUserBean());
                // The view receives the small resource of the user's current stub before the edit
                // screen is shown.
                view.setProfileAvatarSelectStub(avatarStub.smallResourceId);

                changeState(ProfileState.AVATAR_EDIT);
            }

            @Override
            public void somePermissionsDenied() {
                statsRegistrar.editProfilePhotoError(BusinessAnalyticsTracker.
                        EditProfilePhotoErrorType.cameraPermissionDenied);
            }
        });
    }

    @Override
    public void startSelectAvatarStub() {
        // Ignore this action in invalid state
        if (state != ProfileState.AVATAR_EDIT) {
            return;
        }

        statsRegistrar.showAvatarGallery();

        // Move stub selector to current value and disable submit
        AvatarStub avatarStub = AvatarStub.getAvatarStub(signModel.getUserBean());
        // The selector opens positioned on the user's current stub, with submit disabled.
        view.setProfileSelectAvatarStubPosition(avatarStub);
        view.setProfileSelectAvatarStubSubmitEnabled(false);

        changeState(ProfileState.SELECT_STUB);
    }

    @Override
    public void closePreviewScreen() {
        statsRegistrar.closeProfile(BusinessAnalyticsTracker.CloseScreenType.button);
        gotoRoomsScreen();
    }

    @Override
    public void profileNameChanged(String val) {
        // Submit is enabled only for a non-empty value that differs from the stored name.
        // getUserName returns null before the first update, and equals(null) is false, so any
        // non-empty value counts as different then.
        view.setProfileNameSubmitEnabled(profileNameSubmitEnabled =
                val.length() > 0 && !val.equals(getUserName()));
    }

    private void gotoRoomsScreen() {
        // Navigation is posted on the bus; the presenter's own state is not changed here.
        appBus.postOverBackground(new OpenRoomsScreenEvent());
    }

    @Override
    public void closeEditNameScreen() {
        // Ignore this action in invalid state
        if (state != ProfileState.NAME_EDIT) {
            return;
        }

        statsRegistrar.cancelEditProfileName(BusinessAnalyticsTracker.CloseScreenType.button,
                getEditProfileNameState());

        changeState(ProfileState.PREVIEW);
    }

    private BusinessAnalyticsTracker.CancelEditProfileNameState getEditProfileNameState() {
        return profileNameSubmitEnabled ?
                BusinessAnalyticsTracker.CancelEditProfileNameState.saveEnabled:
                BusinessAnalyticsTracker.CancelEditProfileNameState.saveDisabled;
    }

    @Override
    public void submitEditNameScreen(String val) {
        // Ignore this action in invalid state
        if (state != ProfileState.NAME_EDIT) {
            return;
        }

        // An empty or unchanged name needs no request and just returns to preview. Otherwise the
        // screen stays in NAME_EDIT until the UpdateUserProfileResponseBean handler switches it.
        if (!TextUtils.isEmpty(val) && !val.equals(getUserName())) {
            UpdateUserProfileRequestBean request = new UpdateUserProfileRequestBean();
            request.setUserName(val);
            appBus.postOverBackground(request);
        } else {
            changeState(ProfileState.PREVIEW);
        }
    }

    @Override
    public void closeEditAvatarScreen() {
        // Ignore this action in invalid state
        if (state != ProfileState.AVATAR_EDIT) {
            return;
        }

        statsRegistrar.cancelEditProfilePhoto(photoSource,
                BusinessAnalyticsTracker.CloseScreenType.button,
                getEditProfilePhotoStatsState(avatarEditState));

        changeState(ProfileState.PREVIEW);
    }

    @Override
    public void submitEditAvatarScreen() {
        // Ignore this action in invalid state
        if (state != ProfileState.AVATAR_EDIT) {
            return;
        }

        // Do action depending on current camera state
        switch (avatarEditState) {
            case CAPTURING:
                grabAvatar(BusinessAnalyticsTracker.TakeProfilePhotoType.button);
                break;
            case WAIT_SUBMIT:
                // UPLOADING is set before the upload is posted, so a repeated submit falls through
                // the switch and does nothing.
                changeAvatarEditState(AvatarEditState.UPLOADING);
                uploadAvatar(grabbedBitmap);
                break;
        }
    }

    @Override
    public void retakeEditAvatarScreen() {
        // Ignore this action in invalid state
        if (state != ProfileState.AVATAR_EDIT) {
            return;
        }

        // Restart camera
        statsRegistrar.retakeProfilePhoto(photoSource, getRetakeProfilePhotoType());
        profileCompositeManager.startCapture();
        changeAvatarEditState(AvatarEditState.CAMERA_INITIALIZATION);
    }

    private BusinessAnalyticsTracker.RetakeProfilePhotoType getRetakeProfilePhotoType() {
        return avatarEditState == AvatarEditState.WAIT_RETAKE ?
                BusinessAnalyticsTracker.RetakeProfilePhotoType.blocked :
                BusinessAnalyticsTracker.RetakeProfilePhotoType.retake;
    }

    @Override
    public void handleSingleTapOnSurface(float x, float y) {
        // A tap takes the photo only while live capture runs and the composite manager judges the
        // tap to be on the photo area.
        if (state == ProfileState.AVATAR_EDIT &&
                avatarEditState == AvatarEditState.CAPTURING &&
                profileCompositeManager.isClickOnPhoto(x, y)) {

            grabAvatar(BusinessAnalyticsTracker.TakeProfilePhotoType.camera);
        }
    }

    @Override
    public void submitShowGallery() {
        if (state == ProfileState.AVATAR_EDIT) {
            // The picker answers asynchronously. A chosen bitmap goes to useImageForAvatar, and
            // any error restarts capture through retakeEditAvatarScreen and shows the avatar
            // error.
            view.showSelectImageFromGallery(
                    3000,
                    640)
                        .subscribe(
                                this::useImageForAvatar,
                                e -> {
                                    retakeEditAvatarScreen();
                                    view.showEditAvatarError();
                                });
        }
    }

    private void useImageForAvatar(Bitmap bitmap) {
        // The picked image is used only if the user is still on live capture when it arrives;
        // otherwise it is dropped. As in grabAvatar, capture stops before detection starts.
        if (state == ProfileState.AVATAR_EDIT &&
                avatarEditState == AvatarEditState.CAPTURING) {

            photoSource = BusinessAnalyticsTracker.ProfilePhotoSource.gallery;
            profileCompositeManager.stopCapture();
            changeAvatarEditState(DETECTING);
            detectAvatarFace(bitmap, BusinessAnalyticsTracker.TakeProfilePhotoType.gallery);
        }
    }

    @Override
    public void closeSelectAvatarStubScreen() {
        // Ignore this action in invalid state
        if (state != ProfileState.SELECT_STUB) {
            return;
        }

        statsRegistrar.closeAvatarGallery();

        // Restart Avatar Edit screen
        editAvatar();
    }

    @Override
    public void submitSelectAvatarStub(AvatarStub avatarStub) {
        // Ignore this action in invalid state
        if (state != ProfileState.SELECT_STUB) {
            return;
        }

        // Submit stays disabled while the request is in flight. The response handler re-enables it
        // only on error.
        view.setProfileSelectAvatarStubSubmitEnabled(false);

        // Send request to cloud to set stub
        SetUserAvatarStubRequestBean request = new SetUserAvatarStubRequestBean();
        request.setAvatarStubId(avatarStub.getAvatarStubId());
        appBus.postOverBackground(request);
    }

    // 3. Handle Responses from cloud server
    // -------------------------------------------------------------------------------------------

    @BusSubscribe(handlerUI = true)
    public void handle(UpdateUserProfileResponseBean response) {
        // On failure the screen stays in NAME_EDIT, so the user can retry.
        if (response.isError()) {
            statsRegistrar.saveProfileNameError(response.getAppError());
            view.showEditNameError();
        } else {
            // The original request is read back for the stat, which records only the length of the
            // submitted name.
            UpdateUserProfileRequestBean request =
                    (UpdateUserProfileRequestBean) response.getRequest();
            statsRegistrar.saveProfileName(request.getUserName().length());

            UserBean userBean = response.getUserBean();
            // Other listeners get the server's updated user bean, and the preview name is taken
            // from it rather than from the typed value.
            appBus.postOverBackground(new ProfileUpdatedEvent(userBean));
            String val = userBean.getFirstName();
            view.setProfileName(val);
            view.setPreviewState(true);
            view.setNameEditState(true);
            changeState(ProfileState.PREVIEW);
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(AvatarUploadedEvent evt) {
        // On failure grabbedBitmap is still held and the sub-state returns to WAIT_SUBMIT, so
        // submit can retry the same photo.
        if (evt.error != null) {
            wasSavePhotoError = true;
            statsRegistrar.saveProfilePhotoError(photoSource, 0, evt.error);
            view.showEditAvatarError();
            changeAvatarEditState(AvatarEditState.WAIT_SUBMIT);
        } else {
            // Check that we are in "waiting for server response" state
            if (photoSource == null) {
                return;
            }

            UserBean userBean = signModel.getUserBean();
            if (userBean == null) return;
            statsRegistrar.saveProfilePhoto(photoSource, 0);

            // Fill profile photo from grabbed bitmap if there is one
            if (grabbedBitmap != null) {
                view.setProfileAvatar(
                        BitmapUtil.cropCircleBitmap(grabbedBitmap));
                grabbedBitmap = null;
            } else {
                setProfileAvatar(userBean);
            }

            appBus.postOverBackground(new ProfileUpdatedEvent(userBean));
            view.setAvatarEditState(true);
            view.setPreviewState(true);
            changeState(ProfileState.PREVIEW);
        }
    }

    @BusSubscribe(handlerUI = true)
    public void handle(SetUserAvatarStubResponseBean response) {
        SetUserAvatarStubRequestBean request =
                (SetUserAvatarStubRequestBean) response.getRequest();
        // The stub id is read from the echoed request, so it is available for stats on both
        // success and error.
        int avatarStubId = request.getAvatarStubId().intValue();

        if (response.isError()) {
            statsRegistrar.saveProfilePhotoError(BusinessAnalyticsTracker.ProfilePhotoSource.avatar,
                    avatarStubId, response.getAppError());
            view.setProfileSelectAvatarStubSubmitEnabled(true);
            view.showSelectAvatarStubError();
        } else {
            statsRegistrar.saveProfilePhoto(BusinessAnalyticsTracker.ProfilePhotoSource.avatar,
                    avatarStubId);

            UserBean userBean = response.getUserBean();
            appBus.postOverBackground(new ProfileUpdatedEvent(userBean));
            view.setPreviewState(true);
            setProfileAvatar(userBean);
            changeState(ProfileState.PREVIEW);
        }
    }

    // Helper methods
    // -------------------------------------------------------------------------------------------

    private void initState() {
        // Init user name attribute
        String val = getUserName();
        // Refreshes the preview from the current user bean. It runs on the first resume and
        // whenever the fragment becomes visible.
        view.setProfileName(val);

        UserBean userBean = signModel.getUserBean();

        // Init avatar attributes
        setProfileAvatar(userBean);

        boolean profileUpdated = isProfileUpdated();
        boolean avatarUpdated = isAvatarUpdated();

        // The preview counts as updated if any of name, photo or stub has been set. Name and photo
        // edit flags are tracked separately.
        view.setPreviewState(avatarUpdated || profileUpdated || isAvatarStubUpdated(userBean));
        view.setNameEditState(profileUpdated);
        view.setAvatarEditState(avatarUpdated);
    }

    private void setProfileAvatar(UserBean userBean) {
        // With no photo id the user is shown a stub. Otherwise a loading placeholder appears while
        // the bitmap is fetched asynchronously; the loader callback crops it to a circle and hands
        // it to the view on the UI thread.
        Long userPhotoId = userBean.getAvatarId();
        if (userPhotoId == null) {
            // Set stub
            AvatarStub avatarStub = AvatarStub.getAvatarStub(userBean);
            view.setProfileAvatarStub(avatarStub, isAvatarStubUpdated(userBean));
        } else {
            view.serProfileAvatarLoading();

            // Set loaded image
            ResourceId resourceId =
                    new ResourceId(2, userPhotoId, 50);
            resourcesLoader.loadBitmap(resourceId, new ResourceLoadCallbackAdapter<Bitmap>() {
                @Override
                public void loadCompleted(ResourceId resourceId, Bitmap bitmap) {
                    Bitmap circleBitmap = BitmapUtil.cropCircleBitmap(bitmap);
                    runOnUiThread(() ->
                            view.setProfileAvatar(circleBitmap));
                }
            });
        }
    }

    private boolean isProfileUpdated() {
        UserBean userBean = signModel.getUserBean();
        return userBean != null && userBean.isOptionSet(UserOption.ProfileUpdated.bitNum);
    }

    private boolean isAvatarUpdated() {
        UserBean userBean = signModel.getUserBean();
        return userBean != null && userBean.getAvatarId() != null;
    }

    private boolean isAvatarStubUpdated(UserBean userBean) {
        return userBean != null && userBean.getElementSafe(17) != null;
    }

    private void changeAvatarEditState(AvatarEditState avatarEditState) {
        // The field is assigned and pushed to the view in one expression, so the two stay in step.
        view.showAvatarEditState(this.avatarEditState = avatarEditState);
    }

    private void changeState(ProfileState state) {
        // Leaving AVATAR_EDIT for another state stops capture and pauses the surface, and
        // re-entering the same state does nothing extra. Callers that enter AVATAR_EDIT start
        // capture themselves.
        if (this.state == ProfileState.AVATAR_EDIT && this.state != state) {
            profileCompositeManager.stopCapture();
            profileCompositeManager.pauseSurface();
        }

        view.showState(this.state = state);
    }

    private void grabAvatar(BusinessAnalyticsTracker.TakeProfilePhotoType type) {
        // A grab always counts as a camera photo. Capture stops and GRABBING is shown while the
        // composite manager produces the frame.
        photoSource = BusinessAnalyticsTracker.ProfilePhotoSource.camera;
        profileCompositeManager.stopCapture();
        changeAvatarEditState(GRABBING);
        // The frame arrives through a callback and is processed on the UI thread only if the user
        // is still in avatar edit. Detection then runs synchronously on that thread.
        profileCompositeManager.grabImage(bitmap -> runOnUiThread(() -> {
            if (state == ProfileState.AVATAR_EDIT) {
                changeAvatarEditState(DETECTING);
                detectAvatarFace(bitmap, type);
            }
        }));
    }

    private void detectAvatarFace(Bitmap bitmap, BusinessAnalyticsTracker.TakeProfilePhotoType type) {
        // There are three outcomes: detection disabled in config, detector not operational, or a
        // real detection. Only a real detection can reject the photo; the other two accept it
        // without a face and only apply makeSquare.
        boolean grabSuccess;
        boolean faceFound;
        boolean faceDetectionEnabled;
        boolean faceDetectionAvailable;
        // The assignments inside the conditions capture the flags that are later sent with the
        // takeProfilePhoto stat.
        if (!(faceDetectionEnabled = videoChatConfig.getProfileConfig().isFaceDetectionEnabled())) {
            grabSuccess = true;
            faceFound = false;
            faceDetectionAvailable = false;

            // Cut bitmap if necessary
            bitmap = makeSquare(bitmap, type);
        } else {
            // Built per photo for one still image: no tracking, only the most prominent face,
            // accurate mode. It is released on every path.
            FaceDetector detector =
                    new FaceDetector.Builder(view.getContext())
                            .setTrackingEnabled(false)
                            .setProminentFaceOnly(true)
                            .setMode(FaceDetector.ACCURATE_MODE)
                            .build();

            if (!(faceDetectionAvailable = detector.isOperational())) {
                LOGW(TAG, "Face detector is not operational");
                detector.release();

                grabSuccess = true;
                faceFound = false;

                // Cut bitmap if necessary
                bitmap = makeSquare(bitmap, type);
            } else {
                try {
                    SparseArray<Face> faces = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
                    // The photo passes only when at least one face is found, which sets
                    // grabSuccess and faceFound to true together.
                    faceFound = grabSuccess = faces.size() > 0;

                    // If face detect then change bitmap to include rectangle with face,
                    // otherwise just cut bitmap
                    if (grabSuccess) {
                        bitmap = makeFace(bitmap, type, faces);
                    } else {
                        bitmap = makeSquare(bitmap, type);
                    }
                } catch (Throwable e) {
                    // A detection failure is reported as an internal error and, if the user is
                    // still editing, capture restarts from CAMERA_INITIALIZATION. The finally
                    // block still releases the detector when this returns.
                    statsRegistrar.takeProfilePhotoError(type, new AppError(
                            ErrorExt.Type.internal, new CloudObjAtom("faceDetectionFailed")));

                    runOnUiThread(() -> {
                        if (state == ProfileState.AVATAR_EDIT) {
                            profileCompositeManager.startCapture();
                            changeAvatarEditState(AvatarEditState.CAMERA_INITIALIZATION);
                        }
                    });

                    // Exit from this handler with error
                    return;
                } finally {
                    detector.release();
                }
            }
        }

        // Copied into finals so the UI-thread lambda can capture them.
        final Bitmap finalBitmap = bitmap;
        final boolean finalGrabSuccess = grabSuccess;
        final boolean finalFaceFound = faceFound;
        final boolean finalFaceDetectionEnabled = faceDetectionEnabled;
        final boolean finalFaceDetectionAvailable = faceDetectionAvailable;

        // Results apply only if the user is still in avatar edit. The photo is shown either way,
        // then kept for upload on success or marked for retake on failure.
        runOnUiThread(() -> {
            if (state == ProfileState.AVATAR_EDIT) {
                view.showGrabbedAvatar(finalBitmap);

                if (finalGrabSuccess) {
                    grabbedBitmap = finalBitmap;
                    changeAvatarEditState(WAIT_SUBMIT);
                } else {
                    view.showDetectAvatarError();
                    changeAvatarEditState(WAIT_RETAKE);
                }

                statsRegistrar.takeProfilePhoto(type, finalFaceFound,
                                                finalFaceDetectionEnabled, finalFaceDetectionAvailable);
            }
        });
    }

    private Bitmap makeSquare(Bitmap src, BusinessAnalyticsTracker.TakeProfilePhotoType type) {
        Bitmap dst;

        // Only gallery images are cropped to a square; camera grabs are returned unchanged.
        if (type == BusinessAnalyticsTracker.TakeProfilePhotoType.gallery) {
            dst = BitmapUtil.cropSquare(src);
        } else {
            dst = src;
        }

        return dst;
    }

    private Bitmap makeFace(Bitmap src, BusinessAnalyticsTracker.TakeProfilePhotoType type,
                            SparseArray<Face> faces) {
        Bitmap dst;

        // For gallery images the square is centred on the first detected face. For example, a face
        // at position (100, 200) sized 80x120 gives a centre of (140, 260). Camera grabs are
        // returned as they are.
        if (type == BusinessAnalyticsTracker.TakeProfilePhotoType.gallery) {
            Face face = faces.get(faces.keyAt(0));
            PointF position = face.getPosition();
            dst = BitmapUtil.cropSquare(src,
                    (int) (position.x + face.getWidth() / 2),
                    (int) (position.y + face.getHeight() / 2));
        } else {
            dst = src;
        }

        return dst;
    }

    private void uploadAvatar(Bitmap bitmap) {
        LOGI(TAG, "Send request to upload avatar");

        // Prepare avatar content
        ByteArrayOutputStream bos = new ByteArrayOutputStream(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        // Send avatar
        byte[] avatarContent = bos.toByteArray();
        // The error flag is cleared for each attempt, and the upload result handler sets it again
        // on failure.
        wasSavePhotoError = false;

        // Gallery photos carry an extra mask value in the upload event, while camera photos pass
        // null.
        AvatarUploadEvent evt =
                new AvatarUploadEvent(
                        photoSource == BusinessAnalyticsTracker.ProfilePhotoSource.gallery ?
                                Long.valueOf(MaskUtil.getMask(1)) :
                                null,
                        avatarContent);
        appBus.postOverBackground(evt);
    }

    private BusinessAnalyticsTracker.CameraPermissionState getPermissionState() {
        return permissionChecker.getCameraPermissionState();
    }
}
