/*
 * Binds a stories page holder's views and click handlers to views found under a source view, and
 * later releases them. The constructor looks up every required view by id and stores it in the
 * holder's fields, throwing if a view is missing or has the wrong type. The cancel, menu, gallery
 * and camera buttons also get debounced click listeners that call the holder's matching methods.
 * unbind reverses this, and it can run only once per binding.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;

public class ViewStoriesPageHolder_ViewBinding implements Unbinder {
    private ViewStoriesPageHolder target;

    /**
     * These four fields keep the clickable views so unbind can detach their listeners after the
     * holder's own fields have been nulled.
     */
    private View cancelView;
    private View menuView;
    private View galleryView;
    private View cameraView;

    public ViewStoriesPageHolder_ViewBinding(final ViewStoriesPageHolder pageHolder, View source) {
        this.target = pageHolder;

        // findRequiredView throws when the id is absent under source; the description string names
        // the field in that error message.
        pageHolder.decorator = Utils.findRequiredView(source, R.id.viewStoriesDecorator, "field 'decorator'");
        pageHolder.root = Utils.findRequiredView(source, R.id.viewStoriesRoot, "field 'root'");
        pageHolder.avatar = Utils.findRequiredView(source, R.id.viewStoriesAvatar, "field 'avatar'");
        pageHolder.userName = Utils.findRequiredViewAsType(source, R.id.viewStoriesUserName, "field 'userName'", TextView.class);
        pageHolder.photo = Utils.findRequiredViewAsType(source, R.id.viewStoriesPhoto, "field 'photo'", ImageView.class);
        pageHolder.spinner = Utils.findRequiredViewAsType(source, R.id.viewStoriesSpinner, "field 'spinner'", ImageView.class);
        // One lookup serves both the cancel field and the click method, which is why the
        // description mentions both.
        View view = Utils.findRequiredView(source, R.id.viewStoriesCancel, "field 'cancel' and method 'viewStoriesCancel'");
        // castView checks that the view found is an ImageButton before it is stored in the typed
        // field.
        pageHolder.cancel = Utils.castView(view, R.id.viewStoriesCancel, "field 'cancel'", ImageButton.class);
        cancelView = view;
        // The debouncing listener filters out rapid repeated taps, so a double tap does not call
        // viewStoriesCancel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pageHolder.viewStoriesCancel();
            }
        });
        // The local variable is reused for each clickable view; its previous view is already kept
        // in cancelView.
        view = Utils.findRequiredView(source, R.id.viewStoriesMenu, "field 'menu' and method 'viewStoriesMenu'");
        pageHolder.menu = Utils.castView(view, R.id.viewStoriesMenu, "field 'menu'", ImageButton.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pageHolder.viewStoriesMenu();
            }
        });
        pageHolder.clock = Utils.findRequiredViewAsType(source, R.id.viewStoriesClock, "field 'clock'", ImageView.class);
        pageHolder.leftTime = Utils.findRequiredViewAsType(source, R.id.viewStoriesLeftTime, "field 'leftTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.viewStoriesGallery, "field 'openGallery' and method 'openGallery'");
        pageHolder.openGallery = Utils.castView(view, R.id.viewStoriesGallery, "field 'openGallery'", ImageButton.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pageHolder.openGallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewStoriesCamera, "field 'openCamera' and method 'openCamera'");
        pageHolder.openCamera = Utils.castView(view, R.id.viewStoriesCamera, "field 'openCamera'", ImageButton.class);
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pageHolder.openCamera();
            }
        });
        // progressBarView is stored as a plain View, so no type check is applied to it.
        pageHolder.progressBarView = Utils.findRequiredView(source, R.id.viewStoriesProgressbar, "field 'progressBarView'");
        pageHolder.viewStoriesDemo = Utils.findRequiredViewAsType(source, R.id.viewStoriesDemo, "field 'viewStoriesDemo'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first so the fields can still be cleared after target
        // itself is set to null.
        ViewStoriesPageHolder pageHolder = target;
        if (pageHolder == null) {
            // A second unbind call finds target already null and fails here instead of silently
            // doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        pageHolder.decorator = null;
        pageHolder.root = null;
        pageHolder.avatar = null;
        pageHolder.userName = null;
        pageHolder.photo = null;
        pageHolder.spinner = null;
        pageHolder.cancel = null;
        pageHolder.menu = null;
        pageHolder.clock = null;
        pageHolder.leftTime = null;
        pageHolder.openGallery = null;
        pageHolder.openCamera = null;
        pageHolder.progressBarView = null;
        pageHolder.viewStoriesDemo = null;

        // Listeners are removed through the kept views, because the holder's fields are already
        // null; otherwise the anonymous listeners would go on holding the holder.
        cancelView.setOnClickListener(null);
        cancelView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
