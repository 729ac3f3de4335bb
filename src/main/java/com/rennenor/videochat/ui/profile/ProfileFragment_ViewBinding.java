/*
 * Connects a profile screen's fragment to its laid-out views and routes their clicks to the
 * fragment's handler methods. The constructor looks up each view under the given root, casts it
 * where a typed field needs it, and stores it into the fragment's fields. For views that also have
 * a handler, it keeps its own reference and attaches a debouncing click listener that calls one
 * fragment method. The binding holds both the fragment and those view references until unbind runs
 * once, which clears the fragment's fields, detaches every listener and drops the references.
 */
package com.rennenor.videochat.ui.profile;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;

/**
 * Implements Butter Knife's Unbinder, so its owner can release the views with one unbind call when
 * they are no longer needed.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views; it is set to null by unbind, which uses that null to
   * refuse a second call.
   */
  private ProfileFragment target;

  /**
   * Each view field below holds a clicked view only so that unbind can remove its listener; views
   * with no click handler get no such field.
   */
  private View view7f09018f;

  private View view7f09018b;

  private View view7f090189;

  private View view7f090080;

  private View view7f090081;

  private View view7f09018d;

  private View view7f090193;

  private View view7f09017b;

  private View view7f090186;

  private View view7f09017d;

  private View view7f09017c;

  private View view7f09017f;

  private View view7f090183;

  private View view7f090180;

  private View view7f090190;

  /**
   * Every lookup must succeed: findRequiredView and findRequiredViewAsType throw if the id is
   * absent under source, and the cast helpers throw if the view has the wrong class, so a layout
   * missing any of these ids fails here rather than later.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clicked view so the same found instance is cast into the fragment field,
    // remembered here and given the listener.
    View view;
    // These four are stored as plain View with no cast, so the layout may use any view class for
    // them.
    target.profilePreviewRoot = Utils.findRequiredView(source, R.id.profilePreviewRoot, "field 'profilePreviewRoot'");
    target.profileNameEditRoot = Utils.findRequiredView(source, R.id.profileNameEditRoot, "field 'profileNameEditRoot'");
    target.profileAvatarEditRoot = Utils.findRequiredView(source, R.id.profileAvatarEditRoot, "field 'profileAvatarEditRoot'");
    target.profileAvatarEditSelectStubRoot = Utils.findRequiredView(source, R.id.profileAvatarEditSelectStubRoot, "field 'profileAvatarEditSelectStubRoot'");
    target.profilePreviewTitle = Utils.findRequiredViewAsType(source, R.id.profilePreviewTitle, "field 'profilePreviewTitle'", TextView.class);
    target.profilePreviewSubTitle = Utils.findRequiredViewAsType(source, R.id.profilePreviewSubTitle, "field 'profilePreviewSubTitle'", TextView.class);
    // Clickable views follow one pattern: find, cast into the typed field, remember in this
    // binding, then attach a listener calling one handler.
    view = Utils.findRequiredView(source, R.id.profileName, "field 'profileName' and method 'onEditNameClick'");
    target.profileName = Utils.castView(view, R.id.profileName, "field 'profileName'", TextView.class);
    view7f09018f = view;
    // The listener calls the constructor's final target parameter, not this.target, so nulling the
    // field in unbind would not stop it; that is why unbind also detaches each listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditNameClick();
      }
    });
    // The two preview stubs, the avatar button and its foreground each call a different numbered
    // handler, so a tap on any of them reaches the fragment separately.
    view = Utils.findRequiredView(source, R.id.profileAvatarPreviewSelectedStub, "field 'profileAvatarPreviewSelectedStub' and method 'onEditAvatarClick2'");
    target.profileAvatarPreviewSelectedStub = Utils.castView(view, R.id.profileAvatarPreviewSelectedStub, "field 'profileAvatarPreviewSelectedStub'", ImageView.class);
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAvatarClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarPreviewDefaultStub, "field 'profileAvatarPreviewDefaultStub' and method 'onEditAvatarClick1'");
    target.profileAvatarPreviewDefaultStub = Utils.castView(view, R.id.profileAvatarPreviewDefaultStub, "field 'profileAvatarPreviewDefaultStub'", ImageView.class);
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAvatarClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarPreview, "field 'avatarPreview' and method 'onEditAvatarClick3'");
    target.avatarPreview = Utils.castView(view, R.id.avatarPreview, "field 'avatarPreview'", ImageButton.class);
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAvatarClick3();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarPreviewForeground, "field 'avatarPreviewForeground' and method 'onEditAvatarClick4'");
    target.avatarPreviewForeground = Utils.castView(view, R.id.avatarPreviewForeground, "field 'avatarPreviewForeground'", ImageView.class);
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAvatarClick4();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileCloseButton, "field 'profileCloseButton' and method 'onClose'");
    target.profileCloseButton = Utils.castView(view, R.id.profileCloseButton, "field 'profileCloseButton'", TextView.class);
    view7f09018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.profileNameEditTitle = Utils.findRequiredViewAsType(source, R.id.profileNameEditTitle, "field 'profileNameEditTitle'", TextView.class);
    target.profileNameEditSubTitle = Utils.findRequiredViewAsType(source, R.id.profileNameEditSubTitle, "field 'profileNameEditSubTitle'", TextView.class);
    target.profileNameEditor = Utils.findRequiredViewAsType(source, R.id.profileNameEditor, "field 'profileNameEditor'", EditText.class);
    // Stored without a cast, so this submit control only needs to be some View.
    view = Utils.findRequiredView(source, R.id.profileNameEditSubmitButton, "field 'profileNameEditSubmitButton' and method 'onSubmitEditNameScreen'");
    target.profileNameEditSubmitButton = view;
    view7f090193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitEditNameScreen();
      }
    });
    target.profileAvatarEditTitle = Utils.findRequiredViewAsType(source, R.id.profileAvatarEditTitle, "field 'profileAvatarEditTitle'", TextView.class);
    target.profileAvatarEditSubTitle = Utils.findRequiredViewAsType(source, R.id.profileAvatarEditSubTitle, "field 'profileAvatarEditSubTitle'", TextView.class);
    // A GLSurfaceView is looked up and typed here but gets no listener; its rendering is left to
    // the fragment.
    target.glSurfaceViewProfile = Utils.findRequiredViewAsType(source, R.id.glSurfaceViewProfile, "field 'glSurfaceViewProfile'", GLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.profileAvatarEditCloseButton, "field 'profileAvatarEditCloseButton' and method 'onCloseEditAvatarScreen'");
    target.profileAvatarEditCloseButton = Utils.castView(view, R.id.profileAvatarEditCloseButton, "field 'profileAvatarEditCloseButton'", TextView.class);
    view7f09017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseEditAvatarScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarEditSubmitButton, "field 'profileAvatarEditSubmitButton' and method 'onSubmitEditAvatarScreen'");
    target.profileAvatarEditSubmitButton = Utils.castView(view, R.id.profileAvatarEditSubmitButton, "field 'profileAvatarEditSubmitButton'", ImageButton.class);
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitEditAvatarScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarEditRetakeButton, "field 'profileAvatarEditRetakeButton' and method 'onRetakeEditAvatarScreen'");
    target.profileAvatarEditRetakeButton = Utils.castView(view, R.id.profileAvatarEditRetakeButton, "field 'profileAvatarEditRetakeButton'", ImageButton.class);
    view7f09017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetakeEditAvatarScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarEditGalleryButton, "field 'profileAvatarEditGalleryButton' and method 'onSubmitShowGallery'");
    target.profileAvatarEditGalleryButton = Utils.castView(view, R.id.profileAvatarEditGalleryButton, "field 'profileAvatarEditGalleryButton'", ImageButton.class);
    view7f09017c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitShowGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarEditSelectStub, "field 'profileAvatarEditSelectStub' and method 'onSubmitSelectAvatarStub'");
    target.profileAvatarEditSelectStub = Utils.castView(view, R.id.profileAvatarEditSelectStub, "field 'profileAvatarEditSelectStub'", ImageButton.class);
    view7f09017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitSelectAvatarStub();
      }
    });
    target.profileAvatarGrabbed = Utils.findRequiredViewAsType(source, R.id.profileAvatarGrabbed, "field 'profileAvatarGrabbed'", ImageView.class);
    target.xViewCircle = Utils.findRequiredViewAsType(source, R.id.xViewCircle, "field 'xViewCircle'", ImageView.class);
    // The cast requires this view to be an AvatarStubsView from this package; a different class
    // fails binding.
    target.profileAvatarEditAvatarStubs = Utils.findRequiredViewAsType(source, R.id.profileAvatarEditAvatarStubs, "field 'profileAvatarEditAvatarStubs'", AvatarStubsView.class);
    view = Utils.findRequiredView(source, R.id.profileAvatarEditSelectStubSubmitButton, "field 'profileAvatarEditSelectStubSubmitButton' and method 'onSubmitSelectAvatarStubButton'");
    target.profileAvatarEditSelectStubSubmitButton = Utils.castView(view, R.id.profileAvatarEditSelectStubSubmitButton, "field 'profileAvatarEditSelectStubSubmitButton'", ImageButton.class);
    view7f090183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitSelectAvatarStubButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAvatarEditSelectStubCancelButton, "field 'profileAvatarEditSelectStubCancelButton' and method 'onCloseSelectAvatarStubScreen'");
    target.profileAvatarEditSelectStubCancelButton = Utils.castView(view, R.id.profileAvatarEditSelectStubCancelButton, "field 'profileAvatarEditSelectStubCancelButton'", TextView.class);
    view7f090180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSelectAvatarStubScreen();
      }
    });
    // This close button is bound for its click only and is never written to a fragment field, so
    // this binding holds the only reference needed to detach its listener.
    view = Utils.findRequiredView(source, R.id.profileNameEditCloseButton, "method 'onCloseEditNameScreen'");
    view7f090190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseEditNameScreen();
      }
    });
  }

  /**
   * Must be called at most once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a later call fails fast at the check above even if this
    // one throws part way.
    this.target = null;

    // Every field set in the constructor is nulled so the fragment stops referencing views it no
    // longer shows.
    target.profilePreviewRoot = null;
    target.profileNameEditRoot = null;
    target.profileAvatarEditRoot = null;
    target.profileAvatarEditSelectStubRoot = null;
    target.profilePreviewTitle = null;
    target.profilePreviewSubTitle = null;
    target.profileName = null;
    target.profileAvatarPreviewSelectedStub = null;
    target.profileAvatarPreviewDefaultStub = null;
    target.avatarPreview = null;
    target.avatarPreviewForeground = null;
    target.profileCloseButton = null;
    target.profileNameEditTitle = null;
    target.profileNameEditSubTitle = null;
    target.profileNameEditor = null;
    target.profileNameEditSubmitButton = null;
    target.profileAvatarEditTitle = null;
    target.profileAvatarEditSubTitle = null;
    target.glSurfaceViewProfile = null;
    target.profileAvatarEditCloseButton = null;
    target.profileAvatarEditSubmitButton = null;
    target.profileAvatarEditRetakeButton = null;
    target.profileAvatarEditGalleryButton = null;
    target.profileAvatarEditSelectStub = null;
    target.profileAvatarGrabbed = null;
    target.xViewCircle = null;
    target.profileAvatarEditAvatarStubs = null;
    target.profileAvatarEditSelectStubSubmitButton = null;
    target.profileAvatarEditSelectStubCancelButton = null;

    // Removing each listener drops the captured fragment from the view's click handling; each
    // field is then nulled so this binding holds no view either.
    view7f09018f.setOnClickListener(null);
    view7f09018f = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f09018d.setOnClickListener(null);
    view7f09018d = null;
    view7f090193.setOnClickListener(null);
    view7f090193 = null;
    view7f09017b.setOnClickListener(null);
    view7f09017b = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
    view7f09017d.setOnClickListener(null);
    view7f09017d = null;
    view7f09017c.setOnClickListener(null);
    view7f09017c = null;
    view7f09017f.setOnClickListener(null);
    view7f09017f = null;
    view7f090183.setOnClickListener(null);
    view7f090183 = null;
    view7f090180.setOnClickListener(null);
    view7f090180 = null;
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
  }
}
