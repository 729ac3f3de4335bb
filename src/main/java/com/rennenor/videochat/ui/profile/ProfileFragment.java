/*
 * Hosts the profile screen as a passive view: it inflates and binds the layout, forwards clicks,
 * text edits and surface taps to a presenter, and applies whatever state the presenter pushes
 * back. The presenter is built in onCreate and registered as lifecycle listener; the host activity
 * is cast to a PresentersBridge in onAttach for snackbar errors and gallery picks; onViewCreated
 * then wires the name editor, GL surface and stub picker once views are bound. Four root layouts
 * act as mutually exclusive screens toggled by showState, while showAvatarEditState resets and
 * then reconfigures the avatar screen's buttons for each capture step.
 */
package com.rennenor.videochat.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.TextWatcherAdapter;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.BaseFragment;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.main.MainContract;
import com.rennenor.videochat.ui.util.BitmapUtil;
import com.rennenor.videochat.ui.util.UiUtils;

import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

public class ProfileFragment extends BaseFragment implements ProfileContract.View {

    private static final String TAG = LogUtils.makeLogTag(ProfileFragment.class);

    /**
     * Created in onCreate, which runs before onCreateView and onViewCreated, so the view callbacks
     * and click handlers find it set.
     */
    private ProfileContract.Presenter presenter;

    /**
     * Set in onAttach from the host activity; every snackbar error and the gallery picker go
     * through it.
     */
    private MainContract.PresentersBridge presentersBridge;

    /**
     * The bound fields below are assigned by ButterKnife in onCreateView and are null before that,
     * so no view method may run earlier.
     */
    @BindView(R.id.profileCloseButton)
    TextView profileCloseButton;

    @BindView(R.id.profileAvatarEditRoot)
    View profileAvatarEditRoot;

    @BindView(R.id.profileAvatarEditTitle)
    TextView profileAvatarEditTitle;

    @BindView(R.id.profileAvatarEditSubTitle)
    TextView profileAvatarEditSubTitle;

    @BindView(R.id.glSurfaceViewProfile)
    GLSurfaceView glSurfaceViewProfile;

    @BindView(R.id.xViewCircle)
    ImageView xViewCircle;

    @BindView(R.id.profileNameEditRoot)
    View profileNameEditRoot;

    @BindView(R.id.profileNameEditor)
    EditText profileNameEditor;

    @BindView(R.id.profileNameEditSubmitButton)
    View profileNameEditSubmitButton;

    @BindView(R.id.profileNameEditTitle)
    TextView profileNameEditTitle;

    @BindView(R.id.profileNameEditSubTitle)
    TextView profileNameEditSubTitle;

    @BindView(R.id.profilePreviewSubTitle)
    TextView profilePreviewSubTitle;

    @BindView(R.id.profilePreviewTitle)
    TextView profilePreviewTitle;

    @BindView(R.id.profilePreviewRoot)
    View profilePreviewRoot;

    @BindView(R.id.profileName)
    TextView profileName;

    @BindView(R.id.avatarPreview)
    ImageButton avatarPreview;

    @BindView(R.id.avatarPreviewForeground)
    ImageView avatarPreviewForeground;

    @BindView(R.id.profileAvatarPreviewDefaultStub)
    ImageView profileAvatarPreviewDefaultStub;

    @BindView(R.id.profileAvatarPreviewSelectedStub)
    ImageView profileAvatarPreviewSelectedStub;

    @BindView(R.id.profileAvatarGrabbed)
    ImageView profileAvatarGrabbed;

    @BindView(R.id.profileAvatarEditCloseButton)
    TextView profileAvatarEditCloseButton;

    @BindView(R.id.profileAvatarEditSubmitButton)
    ImageButton profileAvatarEditSubmitButton;

    @BindView(R.id.profileAvatarEditRetakeButton)
    ImageButton profileAvatarEditRetakeButton;

    @BindView(R.id.profileAvatarEditGalleryButton)
    ImageButton profileAvatarEditGalleryButton;

    /**
     * Custom stub picker, handed this fragment in onViewCreated; its current choice is read when
     * the stub submit button is pressed.
     */
    @BindView(R.id.profileAvatarEditAvatarStubs)
    AvatarStubsView profileAvatarEditAvatarStubs;

    @BindView(R.id.profileAvatarEditSelectStubRoot)
    View profileAvatarEditSelectStubRoot;

    @BindView(R.id.profileAvatarEditSelectStub)
    ImageButton profileAvatarEditSelectStub;

    @BindView(R.id.profileAvatarEditSelectStubSubmitButton)
    ImageButton profileAvatarEditSelectStubSubmitButton;

    @BindView(R.id.profileAvatarEditSelectStubCancelButton)
    TextView profileAvatarEditSelectStubCancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createPresenter needs getActivity(), which is already available here because onAttach
        // runs before onCreate.
        presenter = createPresenter();
        // Registers the presenter as the LifecycleListener so the base class can pass this
        // fragment's lifecycle events on to it.
        setLifecycleListener(presenter);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A host that does not implement PresentersBridge fails at attach time with a
        // ClassCastException that carries the activity's string form.
        try {
            presentersBridge = (MainContract.PresentersBridge) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MainContract.View");
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          ViewGroup container,
                                          Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // Passes false for attachToRoot so the container only supplies layout parameters; the
        // fragment manager adds the returned view itself.
        android.view.View view = localInflater.inflate(R.layout.profile_fragment, container,
                false);
        // Binding must happen before the view is returned so every @BindView field and @OnClick
        // handler is live when onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The filter only caps how many characters can be typed; whether submit is allowed is set
        // separately through setProfileNameSubmitEnabled.
        profileNameEditor.setFilters(new InputFilter[] {new InputFilter.LengthFilter(presenter
                .getProfileConfig().getMaxLength())});
        profileNameEditor.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reports trimmed text on every edit, so "  Ann " arrives as "Ann" and input of
                // only spaces arrives as an empty string.
                presenter.profileNameChanged(s.toString().trim());
            }
        });

        // Submit stays off until setProfileNameSubmitEnabled turns it on.
        profileNameEditSubmitButton.setEnabled(false);

        // Hands the freshly bound GL surface to the presenter for rendering setup before the tap
        // listener is attached to it.
        presenter.initSurface(glSurfaceViewProfile);

        configureSurfaceListener();

        profileAvatarEditAvatarStubs.init(this);
    }

    @OnClick(R.id.profileEditNameButton)
    void onEditNameClick() {
        presenter.editName();
    }

    /**
     * The four preview views below share one action, so whichever of them is visible (default
     * stub, selected stub, avatar image or its foreground) opens avatar editing.
     */
    @OnClick(R.id.profileAvatarPreviewDefaultStub)
    void onEditAvatarClick1() {
        presenter.editAvatar();
    }
    @OnClick(R.id.profileAvatarPreviewSelectedStub)
    void onEditAvatarClick2() {
        presenter.editAvatar();
    }
    @OnClick(R.id.avatarPreview)
    void onEditAvatarClick3() {
        presenter.editAvatar();
    }
    @OnClick(R.id.avatarPreviewForeground)
    void onEditAvatarClick4() {
        presenter.editAvatar();
    }

    @OnClick(R.id.profileCloseButton)
    void onClose() {
        presenter.closePreviewScreen();
    }

    /**
     * Hides the keyboard before leaving, because showState raised it when entering NAME_EDIT.
     */
    @OnClick(R.id.profileNameEditCloseButton)
    void onCloseEditNameScreen() {
        UiUtils.hideSoftInput(getActivity());
        presenter.closeEditNameScreen();
    }

    @OnClick(R.id.profileNameEditSubmitButton)
    void onSubmitEditNameScreen() {
        UiUtils.hideSoftInput(getActivity());
        // Submits the same trimmed form of the text that profileNameChanged reports while typing.
        presenter.submitEditNameScreen(profileNameEditor.getText().toString().trim());
    }

    @OnClick(R.id.profileAvatarEditCloseButton)
    void onCloseEditAvatarScreen() {
        presenter.closeEditAvatarScreen();
    }

    @OnClick(R.id.profileAvatarEditSubmitButton)
    void onSubmitEditAvatarScreen() {
        presenter.submitEditAvatarScreen();
    }

    @OnClick(R.id.profileAvatarEditGalleryButton)
    void onSubmitShowGallery() {
        presenter.submitShowGallery();
    }

    @OnClick(R.id.profileAvatarEditSelectStub)
    void onSubmitSelectAvatarStub() { presenter.startSelectAvatarStub(); }

    @OnClick(R.id.profileAvatarEditRetakeButton)
    void onRetakeEditAvatarScreen() {
        presenter.retakeEditAvatarScreen();
    }

    @OnClick(R.id.profileAvatarEditSelectStubSubmitButton)
    void onSubmitSelectAvatarStubButton() {
        // A press with no stub chosen is ignored, so the presenter only ever receives a non-null
        // stub.
        final AvatarStub avatarStub = profileAvatarEditAvatarStubs.getSelectedAvatarStub();

        if (null != avatarStub)
            presenter.submitSelectAvatarStub(avatarStub);
    }

    @OnClick(R.id.profileAvatarEditSelectStubCancelButton)
    void onCloseSelectAvatarStubScreen() {
        presenter.closeSelectAvatarStubScreen();
    }

    /**
     * Lets the host activity route back presses to the presenter, returning its boolean unchanged.
     */
    public boolean processOnBackPressed() {
        return presenter.processOnBackPressed();
    }

    private ProfileContract.Presenter createPresenter() {
        // Casts the host to MainActivity, so any other host fails with a ClassCastException; the
        // app component then injects the presenter's dependencies before it is returned.
        ProfilePresenter profilePresenter = new ProfilePresenter(this, (MainActivity) getActivity());
        ((VideoChatApp) getActivity().getApplication()).component().inject(profilePresenter);
        return profilePresenter;
    }

    private void configureSurfaceListener() {
        // Every touch is fed to the detector and consumed (onTouch returns true), so the surface
        // keeps receiving the whole gesture stream. Only confirmed single taps, which exclude the
        // taps of a double tap, reach the presenter.
        glSurfaceViewProfile.setOnTouchListener(new android.view.View.OnTouchListener() {
            private GestureDetectorCompat gestureDetector
                    = new GestureDetectorCompat(getContext(), new GestureDetector
                    .SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    presenter.handleSingleTapOnSurface(e.getX(), e.getY());
                    return true;
                }
            });

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public ProfileContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPreviewState(boolean profileNameAndAvatarSet) {
        if (profileNameAndAvatarSet) {
            profilePreviewTitle.setText(R.string.screen_profile_main_title_not_empty_profile);
            profilePreviewSubTitle.setText(R.string.screen_profile_main_msg_not_empty_profile);
        } else {
            profilePreviewTitle.setText(R.string.screen_profile_main_title_empty_profile);
            profilePreviewSubTitle.setText(R.string.screen_profile_main_msg_empty_profile);
        }
    }

    @Override
    public void setNameEditState(boolean profileNameSet) {
        if (profileNameSet) {
            profileNameEditTitle.setText(R.string.screen_profile_name_title_not_empty_name);
            profileNameEditSubTitle.setText(R.string.screen_profile_name_msg_not_empty_name);
            profileNameEditor.setHint(R.string.screen_profile_name_input_name_hint_not_empty_name);
        } else {
            profileNameEditTitle.setText(R.string.screen_profile_name_title_empty_name);
            profileNameEditSubTitle.setText(R.string.screen_profile_name_msg_empty_name);
            profileNameEditor.setHint(R.string.screen_profile_name_input_name_hint_empty_name);
        }
    }

    @Override
    public void setAvatarEditState(boolean success) {
        if (success) {
            profileAvatarEditTitle.setText(R.string.screen_profile_avatar_title_not_empty_avatar);
            profileAvatarEditSubTitle.setText(R.string.screen_profile_avatar_msg_not_empty_avatar);
        } else {
            profileAvatarEditTitle.setText(R.string.screen_profile_avatar_title_empty_avatar);
            profileAvatarEditSubTitle.setText(R.string.screen_profile_avatar_msg_empty_avatar);
        }
    }

    @Override
    public void showState(ProfileContract.ProfileState state) {
        // Each case shows exactly one of the four roots and hides the other three, so switching
        // screens never leaves two visible at once.
        switch (state) {
            case PREVIEW:
                profilePreviewRoot.setVisibility(android.view.View.VISIBLE);

                profileNameEditRoot.setVisibility(android.view.View.GONE);
                profileAvatarEditRoot.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStubRoot.setVisibility(android.view.View.GONE);
                break;
            case NAME_EDIT:
                profileNameEditRoot.setVisibility(android.view.View.VISIBLE);

                profilePreviewRoot.setVisibility(android.view.View.GONE);
                profileAvatarEditRoot.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStubRoot.setVisibility(android.view.View.GONE);

                // Focus must come before showSoftInput so the keyboard attaches to the name
                // editor.
                profileNameEditor.requestFocus();
                UiUtils.showSoftInput(getActivity(), profileNameEditor);
                break;
            case AVATAR_EDIT:
                profileAvatarEditRoot.setVisibility(android.view.View.VISIBLE);

                profileNameEditRoot.setVisibility(android.view.View.GONE);
                profilePreviewRoot.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStubRoot.setVisibility(android.view.View.GONE);
                break;
            case SELECT_STUB:
                profileAvatarEditSelectStubRoot.setVisibility(android.view.View.VISIBLE);

                profileAvatarEditRoot.setVisibility(android.view.View.GONE);
                profileNameEditRoot.setVisibility(android.view.View.GONE);
                profilePreviewRoot.setVisibility(android.view.View.GONE);
                break;
        }
    }

    @Override
    public void showAvatarEditState(ProfileContract.AvatarEditState avatarEditState) {
        // Resets the shared button state first (stops the submit spin, clears its selected look,
        // re-enables close), so each case only sets what differs. Only UPLOADING selects and spins
        // the button again and disables close.
        profileAvatarEditSubmitButton.clearAnimation();
        profileAvatarEditSubmitButton.setSelected(false);
        profileAvatarEditCloseButton.setEnabled(true);

        switch (avatarEditState) {
            // While grabbing or detecting, submit is inactive and disabled, gallery and stub entry
            // are hidden, and retake is shown but disabled; any earlier grabbed image is hidden.
            case GRABBING:
            case DETECTING:
                profileAvatarEditSubmitButton.setActivated(false);
                profileAvatarEditSubmitButton.setEnabled(false);

                profileAvatarEditGalleryButton.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStub.setVisibility(android.view.View.GONE);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.VISIBLE);
                profileAvatarEditRetakeButton.setEnabled(false);

                profileAvatarGrabbed.setVisibility(android.view.View.GONE);
                break;

            // Differs from WAIT_RETAKE only in that submit is enabled. Neither state touches
            // profileAvatarGrabbed, so an image placed by showGrabbedAvatar stays visible.
            case WAIT_SUBMIT:
                profileAvatarEditSubmitButton.setActivated(false);
                profileAvatarEditSubmitButton.setEnabled(true);

                profileAvatarEditGalleryButton.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStub.setVisibility(android.view.View.GONE);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.VISIBLE);
                profileAvatarEditRetakeButton.setEnabled(true);
                break;
            case UPLOADING:
                // During upload the user can neither close nor retake; the submit button stays
                // enabled but shows the selected look and spins.
                profileAvatarEditCloseButton.setEnabled(false);
                profileAvatarEditSubmitButton.setSelected(true);
                profileAvatarEditSubmitButton.setActivated(false);
                profileAvatarEditSubmitButton.setEnabled(true);

                rotate(profileAvatarEditSubmitButton);

                profileAvatarEditGalleryButton.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStub.setVisibility(android.view.View.GONE);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.VISIBLE);
                profileAvatarEditRetakeButton.setEnabled(false);
                break;
            case WAIT_RETAKE:
                profileAvatarEditSubmitButton.setActivated(false);
                profileAvatarEditSubmitButton.setEnabled(false);

                profileAvatarEditGalleryButton.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStub.setVisibility(android.view.View.GONE);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.VISIBLE);
                profileAvatarEditRetakeButton.setEnabled(true);
                break;
            case INITIALIZATION:
            case CAMERA_INITIALIZATION:
                // Before capture runs, submit has the activated look but is disabled, and every
                // secondary button is hidden.
                profileAvatarEditSubmitButton.setActivated(true);
                profileAvatarEditSubmitButton.setEnabled(false);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.GONE);
                profileAvatarEditGalleryButton.setVisibility(android.view.View.GONE);
                profileAvatarEditSelectStub.setVisibility(android.view.View.GONE);

                profileAvatarGrabbed.setVisibility(android.view.View.GONE);
                break;
            case CAPTURING:
                // The live-camera state is the only one that enables submit with the activated
                // look.
                profileAvatarEditSubmitButton.setActivated(true);
                profileAvatarEditSubmitButton.setEnabled(true);

                profileAvatarEditRetakeButton.setVisibility(android.view.View.GONE);
                // Gallery and stub buttons appear only when the profile config enables them. When
                // a feature is off, its button keeps its earlier visibility, which every other
                // handled state sets to GONE.
                if (presenter.getProfileConfig().isGalleryEnabled())
                    profileAvatarEditGalleryButton.setVisibility(android.view.View.VISIBLE);

                if (presenter.getProfileConfig().isSelectStubEnabled())
                    profileAvatarEditSelectStub.setVisibility(android.view.View.VISIBLE);

                profileAvatarGrabbed.setVisibility(android.view.View.GONE);
                break;
        }
    }

    @Override
    public void setProfileName(String name) {
        // A null name shows the hint text in a different colour; an empty but non-null string is
        // shown as it is, in the primary colour.
        if (null != name) {
            profileName.setTextColor(getResources().getColor(R.color.colorPrimary));
            profileName.setText(name);
        } else {
            profileName.setTextColor(getResources().getColor(R.color.ph_blue));
            profileName.setText(R.string.screen_profile_main_input_name_hint_empty_profile);
        }
    }

    @Override
    public void serProfileAvatarLoading() {
        // Hides both stub views and the image, then shows the foreground activated and spinning;
        // setProfileAvatar later clears that animation and the activated state.
        profileAvatarPreviewDefaultStub.setVisibility(android.view.View.GONE);
        profileAvatarPreviewSelectedStub.setVisibility(android.view.View.GONE);
        avatarPreview.setVisibility(android.view.View.GONE);
        avatarPreviewForeground.setVisibility(android.view.View.VISIBLE);
        avatarPreviewForeground.setActivated(true);
        rotate(avatarPreviewForeground);
    }

    @Override
    public void setProfileAvatarStub(AvatarStub selectedAvatarStub, boolean selected) {
        // The flag chooses which of the two stub views gets the stub's big image, hiding the other
        // and both avatar views. selectedAvatarStub must not be null, since its resource id is
        // read in both branches.
        avatarPreview.setVisibility(android.view.View.GONE);
        avatarPreviewForeground.setVisibility(android.view.View.GONE);

        if (selected) {
            profileAvatarPreviewDefaultStub.setVisibility(android.view.View.GONE);

            profileAvatarPreviewSelectedStub.setImageResource(selectedAvatarStub.bigResourceId);
            profileAvatarPreviewSelectedStub.setVisibility(android.view.View.VISIBLE);
        } else {
            profileAvatarPreviewSelectedStub.setVisibility(android.view.View.GONE);

            profileAvatarPreviewDefaultStub.setImageResource(selectedAvatarStub.bigResourceId);
            profileAvatarPreviewDefaultStub.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void setProfileAvatar(Bitmap bitmap) {
        avatarPreview.setImageBitmap(bitmap);
        avatarPreview.setVisibility(android.view.View.VISIBLE);
        // Keeps the foreground visible over the bitmap but deactivated and still, so the spinner
        // from serProfileAvatarLoading becomes a static overlay. Stub views are not hidden here.
        avatarPreviewForeground.clearAnimation();
        avatarPreviewForeground.setActivated(false);
        avatarPreviewForeground.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void setProfileAvatarSelectStub(int selectedStubResourceId) {
        profileAvatarEditSelectStub.setImageResource(selectedStubResourceId);
    }

    @Override
    public void setProfileNameSubmitEnabled(boolean enabled) {
        profileNameEditSubmitButton.setEnabled(enabled);
    }

    @Override
    public void setProfileNameEditor(String profileName) {
        // Setting the text also fires the watcher, so the presenter gets profileNameChanged for
        // this value too. The caret then moves to the end: after "Ann" it sits at index 3.
        this.profileNameEditor.setText(profileName);
        profileNameEditor.setSelection(this.profileNameEditor.getText().toString().length());
    }

    @Override
    public void showEditNameError() {
        // Each error method in this class shows a snackbar through the host bridge, each with its
        // own string.
        presentersBridge.showSnackBarError(R.string.popup_profile_name_update_error);
    }

    @Override
    public void showEditAvatarError() {
        presentersBridge.showSnackBarError(R.string.popup_profile_avatar_upload_error);
    }

    @Override
    public void showDetectAvatarError() {
        presentersBridge.showSnackBarError(R.string.popup_profile_avatar_check_error);
    }

    @Override
    public void showGrabbedAvatar(Bitmap grabbedImage) {
        // Crops the grab to a circle before display. The grabbing, detecting, capturing and
        // initialization states of showAvatarEditState hide this view again.
        profileAvatarGrabbed.setImageBitmap(BitmapUtil.cropCircleBitmap(grabbedImage));
        profileAvatarGrabbed.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void setProfileSelectAvatarStubSubmitEnabled(boolean enabled) {
        profileAvatarEditSelectStubSubmitButton.setEnabled(enabled);
    }

    @Override
    public void showSelectAvatarStubError() {
        presentersBridge.showSnackBarError(R.string.popup_profile_avatar_select_stub_error);
    }

    @Override
    public void setProfileSelectAvatarStubPosition(AvatarStub avatarStub) {
        profileAvatarEditAvatarStubs.setPosition(avatarStub);
    }

    @Override
    public Maybe<Bitmap> showSelectImageFromGallery(int width, int height) {
        // Tags the request with the avatar feature for analytics; the Maybe comes straight from
        // the bridge, so when it emits and whether it stays empty are up to the bridge.
        return presentersBridge.showSelectImageFromGallery(
                BusinessAnalyticsTracker.OpenGalleryFeature.avatar,
                width, height);
    }

    private static void rotate(android.view.View view) {
        // Spins the view one full turn every 2000 ms around its own centre (pivots at 0.5 of its
        // width and height). It turns at constant speed and repeats until clearAnimation is
        // called, which showAvatarEditState and setProfileAvatar do.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(TimeUnit.SECONDS.toMillis(2));
        anim.setInterpolator(new LinearInterpolator());

        anim.setRepeatCount(Animation.INFINITE);

        view.startAnimation(anim);
    }
}
