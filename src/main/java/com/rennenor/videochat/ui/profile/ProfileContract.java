/*
 * Defines how the profile screen's parts talk to each other. A View renders the screens and
 * reports errors. A Presenter receives the user's actions and the fragment's lifecycle events. A
 * RenderManager drives the GL surface used to capture an avatar. ProfileState picks which of four
 * screens is visible, while AvatarEditState tracks the avatar screen from rendering setup through
 * capture, detection and upload. Gallery picks come back as a Maybe, so the caller receives either
 * one bitmap or none.
 */
package com.rennenor.videochat.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import androidx.fragment.app.Fragment;

import com.rennenor.videochat.config.ProfileConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.BaseView;
import com.rennenor.videochat.ui.LifecycleListener;

import io.reactivex.Maybe;

public interface ProfileContract {

    /**
     * Each value matches one root layout in the fragment; showState makes that root visible and
     * hides the other three.
     */
    enum ProfileState {
        PREVIEW,
        NAME_EDIT,
        AVATAR_EDIT,
        SELECT_STUB
    }

    enum AvatarEditState {
        INITIALIZATION, // Rendering is not working
        INITIALIZATION_FAILED, // Rendering is not working
        CAMERA_INITIALIZATION, // Rendering is working, camera is not
        CAPTURING, // Rendering and camera are working, capturing
        GRABBING, // Rendering and camera are working, grabbing
        DETECTING, // Grab done, wait until avatar detection done
        WAIT_SUBMIT, // Grab done, avatar detection done, wait for user decision
        WAIT_RETAKE, // Grab done, avatar detection done, wait for user decision
        UPLOADING // Show spinner and wait for avatar uploading
    }

    interface Presenter extends LifecycleListener<Fragment> {

        boolean processOnBackPressed();

        ProfileConfig getProfileConfig();

        String getUserName();

        void initSurface(GLSurfaceView glSurfaceView);

        void profileNameChanged(String name);

        void editName();

        void closePreviewScreen();

        void closeEditNameScreen();

        void submitEditNameScreen(String name);

        void editAvatar();

        void startSelectAvatarStub();

        void closeEditAvatarScreen();

        void submitEditAvatarScreen();

        void retakeEditAvatarScreen();

        void submitShowGallery();

        void submitSelectAvatarStub(AvatarStub selectedAvatarStub);

        void closeSelectAvatarStubScreen();

        /**
         * Receives view-local coordinates from the fragment's gesture detector on the GL surface,
         * and only for confirmed single taps.
         */
        void handleSingleTapOnSurface(float x, float y);
    }

    /**
     * Reports asynchronous work through callbacks rather than return values: init answers through
     * InitResult and grabImage through GrabResult.
     */
    interface RenderManager {

        interface InitResult {

            void success();

            void error(Exception e);

            void firstFrameAvailable();
        }

        interface GrabResult {

            void success(Bitmap bitmap);
        }

        /**
         * Takes the surface to render into; the outcome arrives later through initResult, not from
         * this call.
         */
        void init(VideoChatConfig videoChatConfig, GLSurfaceView glSurfaceView, InitResult initResult);

        boolean isClickOnPhoto(float x, float y);

        void stopCapture();

        void startCapture();

        void grabImage(GrabResult grabResult);

        void resumeSurface();

        void pauseSurface();

        void destroy();
    }

    /**
     * Each setter changes only the widgets it names, and the error methods surface messages
     * through the host rather than this view's layout.
     */
    interface View extends BaseView {

        Context getContext();

        void setPreviewState(boolean profileNameAndAvatarSet);

        void setNameEditState(boolean profileNameSet);

        void setAvatarEditState(boolean success);

        void showState(ProfileState state);

        void showAvatarEditState(AvatarEditState avatarEditState);

        void setProfileName(String name);

        void serProfileAvatarLoading();

        void setProfileAvatar(Bitmap bitmap);

        /**
         * The fragment's implementation shows the stub in the selected-stub view when the flag is
         * true and in the default-stub view otherwise.
         */
        void setProfileAvatarStub(AvatarStub selectedAvatarStub, boolean renderingAvailable);

        void setProfileAvatarSelectStub(int selectedStubResourceId);

        void setProfileNameSubmitEnabled(boolean enabled);

        void setProfileNameEditor(String profileName);

        void showEditNameError();

        void showEditAvatarError();

        void showDetectAvatarError();

        void showGrabbedAvatar(Bitmap grabbedImage);

        void setProfileSelectAvatarStubSubmitEnabled(boolean enabled);

        void showSelectAvatarStubError();

        void setProfileSelectAvatarStubPosition(AvatarStub avatarStub);

        /**
         * The width and height are passed through to the host's gallery picker, and the result is
         * a Maybe holding at most one bitmap.
         */
        Maybe<Bitmap> showSelectImageFromGallery(int width, int height);
    }

}
