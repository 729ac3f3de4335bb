/*
 * Robolectric tests of the profile screen. Each test opens it with openProfile, which starts
 * MainActivity, skips the purchase promotion and taps the toolbar avatar. The tests then edit the
 * name, upload camera and gallery photos, pick an animal avatar, send feedback or delete the
 * profile, and check both the screen and the server's StubState. openProfile returns the UserBean
 * the server holds for the newest user; tests read that same object under the state's lock as the
 * app's requests change it. openAvatarEdit relies on main, so it must run after openProfile.
 */
package com.rennenor.videochat.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.presentation.deletedProfile.DeletedProfileActivity;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.widget.UserAvatarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import androidx.appcompat.app.AlertDialog;

import stub.server.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final AppHost host = new AppHost();
    /**
     * Set by openProfile; tests that read it must call openProfile first.
     */
    private StubState state;
    private MainActivity main;

    @After
    public void tearDown() {
        host.close();
    }

    /** Starts the app, skips the purchase promotion and opens the profile from the toolbar avatar. */
    private UserBean openProfile() throws Exception {
        // The state is fetched before the app starts, so the sign-up the start triggers lands in
        // the object the test holds.
        state = AppHost.server().state;
        main = host.start(MainActivity.class);
        assertTrue(host.runUntil(() -> shown(R.id.btnPurchaseSkip), 10_000));
        main.findViewById(R.id.btnPurchaseSkip).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarRoot), 10_000));
        main.findViewById(R.id.profileAvatarRoot).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profilePreviewRoot), 10_000));
        synchronized (state) {
            // The user with the largest id is taken as the one the app just signed up; get()
            // throws if the server holds no users.
            return state.users.get(state.users.keySet().stream().max(Long::compare).get());
        }
    }

    /** Opens the avatar editor with the camera running (a front camera, its permission, a gallery app); returns its renderer. */
    private GLSurfaceView.Renderer openAvatarEdit() throws Exception {
        // The editor needs a front camera: one is built with FULL hardware level and registered
        // with CameraManager under id "1".
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics cameraShadow = Shadow.extract(camera);
        cameraShadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        cameraShadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(main.getSystemService(CameraManager.class)).addCamera("1", camera);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        // The renderer is taken before the editor opens, so tests can later draw frames themselves
        // on the GL thread.
        GLSurfaceView.Renderer renderer = host.surface(main.findViewById(R.id.glSurfaceViewProfile));

        main.findViewById(R.id.profileAvatarPreviewDefaultStub).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarEditGalleryButton), 5_000));
        return renderer;
    }

    /**
     * Null-safe; View.isShown is true only when the view and all its ancestors are visible.
     */
    private boolean shown(int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void editNameSavesItOnTheServerAndShowsIt() throws Exception {
        UserBean user = openProfile();
        main.findViewById(R.id.profileName).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileNameEditRoot), 5_000));
        EditText editor = main.findViewById(R.id.profileNameEditor);
        View submit = main.findViewById(R.id.profileNameEditSubmitButton);

        // A name of only spaces disables submit.
        editor.setText("   ");
        assertFalse(submit.isEnabled());

        // the name the server gave the new user, typed as it is, is saved as the user's own
        String given;
        synchronized (state) {
            given = user.getFirstName();
            // The server's new user starts without the ProfileUpdated option.
            assertFalse(user.isOptionSet(UserOption.ProfileUpdated.bitNum));
        }
        // Submitting the unchanged given name still counts as an update, which sets ProfileUpdated
        // on the server.
        editor.setText(given);
        submit.performClick();
        assertTrue(host.runUntil(() -> {
            synchronized (state) {
                return user.isOptionSet(UserOption.ProfileUpdated.bitNum);
            }
        }, 10_000));
        assertTrue(host.runUntil(() -> shown(R.id.profilePreviewRoot), 10_000));
        assertEquals(given, ((TextView) main.findViewById(R.id.profileName)).getText().toString());

        main.findViewById(R.id.profileName).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileNameEditRoot), 5_000));
        // Surrounding spaces are trimmed, so "  Alice " is stored and shown as "Alice". The same
        // editor and submit views are reused on the second open.
        editor.setText("  Alice ");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profilePreviewRoot), 10_000));
        assertEquals("Alice", ((TextView) main.findViewById(R.id.profileName)).getText().toString());
        synchronized (state) {
            assertEquals("Alice", user.getFirstName());
        }
    }

    @Test
    public void cameraAndGalleryPhotosUploadAndTheAppShowsTheDownloadedAvatar() throws Exception {
        UserBean user = openProfile();
        GLSurfaceView.Renderer renderer = openAvatarEdit();
        // the shutter grabs the camera frame as the renderer draws it; Save uploads it
        main.findViewById(R.id.profileAvatarEditSubmitButton).performClick();
        GLSurfaceView gl = main.findViewById(R.id.glSurfaceViewProfile);
        // Nothing else draws frames in the test, so each poll queues a draw on the GL thread until
        // the grabbed frame shows.
        assertTrue(host.runUntil(() -> {
            gl.queueEvent(() -> renderer.onDrawFrame(null));
            return shown(R.id.profileAvatarGrabbed);
        }, 5_000));
        // The first click on the submit button took the shot; this second click uploads it.
        main.findViewById(R.id.profileAvatarEditSubmitButton).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profilePreviewRoot), 15_000));
        synchronized (state) {
            // The server holds bytes under the avatar id the user now carries.
            assertNotNull(state.resources.get(user.getAvatarId()));
        }

        // Tapping the avatar preview reopens the editor.
        main.findViewById(R.id.avatarPreviewForeground).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarEditGalleryButton), 5_000));
        main.findViewById(R.id.profileAvatarEditGalleryButton).performClick();
        // Waits until the gallery button has started an activity for result, which is the request
        // answered below.
        assertTrue(host.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 5_000));
        // the gallery answers with a photo: noise, so that its JPEG takes several 16 KiB chunks
        int[] pixels = new int[400 * 300];
        // Fixed seed, so every run produces the same image; OR-ing 0xff000000 makes every pixel
        // fully opaque.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xff000000;
        }
        File png = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI to the activity, as the gallery would, against the intent
        // the app started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarGrabbed), 5_000));
        main.findViewById(R.id.profileAvatarEditSubmitButton).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profilePreviewRoot), 15_000));
        synchronized (state) {
            byte[] avatar = state.resources.get(user.getAvatarId());
            // More than 2 × 16 × 1024 = 32 768 bytes, so the upload needed at least three 16 KiB
            // chunks.
            assertTrue(avatar.length > 2 * 16 * 1024);
            Bitmap uploaded = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
            // The 400×300 pick arrives as 300×300, a square with the shorter side.
            assertEquals(300, uploaded.getWidth());
            assertEquals(300, uploaded.getHeight());
        }
        // back on the rooms list, the toolbar avatar is the photo the app downloads
        main.findViewById(R.id.profileCloseButton).performClick();
        UserAvatarView toolbarAvatar = main.findViewById(R.id.profileAvatarRoot);
        // A BitmapDrawable 300 wide shows that the toolbar holds the downloaded photo rather than
        // a default image.
        assertTrue(host.runUntil(() -> toolbarAvatar.isShown() && toolbarAvatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) toolbarAvatar.getDrawable()).getBitmap().getWidth() == 300, 15_000));
    }

    @Test
    public void pickedAnimalStubIsHeldByTheServersUser() throws Exception {
        UserBean user = openProfile();
        openAvatarEdit();
        // Picking an animal stub must also happen inside the avatar editor, so openAvatarEdit runs
        // even though the renderer is unused.
        main.findViewById(R.id.profileAvatarEditSelectStub).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarEditSelectStubRoot), 5_000));
        AvatarStubsView stubs = main.findViewById(R.id.profileAvatarEditAvatarStubs);
        View submit = main.findViewById(R.id.profileAvatarEditSelectStubSubmitButton);
        // Submit stays disabled until a stub is selected; the first cell of the first row is
        // clicked.
        assertFalse(submit.isEnabled());
        ((ViewGroup) stubs.getChildAt(0)).getChildAt(0).performClick();
        AvatarStub picked = stubs.getSelectedAvatarStub();
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(host.runUntil(() -> shown(R.id.profileAvatarPreviewSelectedStub), 10_000));
        synchronized (state) {
            // The server's user now carries the picked stub's id, compared as Long because
            // getAvatarStubId on the user returns a boxed value.
            assertEquals(Long.valueOf(picked.getAvatarStubId()), user.getAvatarStubId());
        }
    }

    @Test
    public void feedbackIsStoredAndThankedAndAnEmptyTextIsRefused() throws Exception {
        openProfile();
        main.findViewById(R.id.profileCloseButton).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.recyclerView), 5_000));
        // Feedback count before sending; the accepted message is expected at this index.
        int stored = state.feedback.size();

        shadowOf(main).clickMenuItem(R.id.action_send_feedback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedbackEmail)).setText("me@mail.example");
        ((EditText) dialog.findViewById(R.id.feedbackText)).setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5_000));
        assertEquals(main.getString(R.string.dialog_send_feedback_error_empty_text), ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_send_feedback);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedbackEmail)).setText("me@mail.example");
        ((EditText) dialog.findViewById(R.id.feedbackText)).setText("Nice app");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String thanks = main.getString(R.string.dialog_success_sent_feedback_message);
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && thanks.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()), 10_000));
        synchronized (state) {
            assertEquals(stored + 1, state.feedback.size());
            // The stored entry ends with the email in angle brackets followed by the text.
            assertTrue(state.feedback.get(stored).endsWith("<me@mail.example> Nice app"));
        }
    }

    @Test
    public void deleteProfileAfterBothStepsForgetsThePhoneAndShowsTheDeletedScreen() throws Exception {
        // Each run gets an ANDROID_ID built from System.nanoTime, so this test's device id differs
        // from any other test's.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        UserBean user = openProfile();
        main.findViewById(R.id.profileCloseButton).performClick();
        assertTrue(host.runUntil(() -> shown(R.id.recyclerView), 5_000));
        synchronized (state) {
            // Before deletion, some phone uid on the server points at the user.
            assertTrue(state.phoneUids.containsValue(user.getId()));
        }
        shadowOf(main).clickMenuItem(R.id.action_delete_profile);
        AlertDialog step1 = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion takes two confirmations; the second is a new dialog, found by comparing
        // identity with the first.
        step1.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != step1, 5_000));
        AlertDialog step2 = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_delete_profile_step2_message),
                ((TextView) step2.findViewById(android.R.id.message)).getText().toString());
        step2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof DeletedProfileActivity, 10_000));
        assertTrue(host.texts().contains(main.getString(R.string.deleted_profile_title)));
        synchronized (state) {
            // After deletion the server no longer maps any phone uid to the user, and the app's
            // sign model holds no user.
            assertFalse(state.phoneUids.containsValue(user.getId()));
        }
        assertNull(((VideoChatApp) main.getApplication()).component().getSignModel().getUserBean());
    }
}
