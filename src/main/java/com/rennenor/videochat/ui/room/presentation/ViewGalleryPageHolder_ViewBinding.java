/*
 * Connects ViewGalleryPageHolder's annotated fields to views found under a source view, and routes
 * cancel-button clicks to viewGalleryCancel through a debouncing listener. unbind clears those
 * fields and that listener, and it can succeed only once per binding.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;

public class ViewGalleryPageHolder_ViewBinding implements Unbinder {
    private ViewGalleryPageHolder target;

    /**
     * The cancel button, kept so that unbind can remove its click listener.
     */
    private View view7f090265;

    public ViewGalleryPageHolder_ViewBinding(final ViewGalleryPageHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the described field if its id is not
        // found under source.
        target.decorator = Utils.findRequiredView(source, R.id.viewGalleryDecorator, "field 'decorator'");
        target.root = Utils.findRequiredView(source, R.id.viewGalleryRoot, "field 'root'");
        view = Utils.findRequiredView(source, R.id.viewGalleryCancel, "field 'cancel' and method 'viewGalleryCancel'");
        target.cancel = Utils.castView(view, R.id.viewGalleryCancel, "field 'cancel'", ImageButton.class);
        view7f090265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGalleryCancel();
            }
        });
        target.gridView = Utils.findRequiredViewAsType(source, R.id.viewGalleryGrid, "field 'gridView'", GridView.class);
        target.directorySpinner = Utils.findRequiredViewAsType(source, R.id.viewGallerySpinner, "field 'directorySpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        ViewGalleryPageHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.decorator = null;
        target.root = null;
        target.cancel = null;
        target.gridView = null;
        target.directorySpinner = null;

        // Removing the listener stops later clicks from reaching a holder whose views are already
        // cleared.
        view7f090265.setOnClickListener(null);
        view7f090265 = null;

    }
}
