/*
 * Wires an AddStoryPageHolder to its layout with Butter Knife. The constructor looks up each view
 * the holder uses, casts it to the field's type and stores it in the holder. For eight buttons it
 * also attaches a debounced listener that calls the matching onClick method, then reads the two
 * colour-button sizes from resources. unbind() reverses this and may run only once: it clears the
 * view fields on the holder and detaches the listeners through the views kept in this object's own
 * fields, so the holder no longer references the views once the page is gone.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.widget.DrawingView;

/**
 * Binds the views and dimensions of an AddStoryPageHolder from the room layout and attaches its
 * eight click handlers; unbind() reverses this. Each view is required, so a missing id fails at
 * bind time.
 */
public class AddStoryPageHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets this to null, which marks the binding as cleared.
     */
    private AddStoryPageHolder target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View submitView;
    private View cancelView;
    private View galleryView;
    private View cameraView;
    private View addLineView;
    private View addTextView;
    private View undoView;
    private View doneView;

    /**
     * source is the root searched by id; each lookup throws if the view is absent or has the wrong
     * type, so construction stops at the first bad view with the earlier fields already set on the
     * target.
     */
    public AddStoryPageHolder_ViewBinding(final AddStoryPageHolder target, View source) {
        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.addStoryRoot, "field 'root'", ConstraintLayout.class);
        // findRequiredView then castView lets one lookup both fill the typed field and receive the
        // listener; the message names the field and the method so a failure says which binding
        // broke.
        view = Utils.findRequiredView(source, R.id.addStorySubmit, "field 'submit' and method 'onClickSubmit'");
        target.submit = Utils.castView(view, R.id.addStorySubmit, "field 'submit'", ImageButton.class);
        submitView = view;
        // The debouncing listener runs doClick in place of onClick and ignores a rapid repeat, so
        // one tap runs onClickSubmit once; the same pattern repeats for the other seven buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.addStoryCancel, "field 'cancel' and method 'onClickCancel'");
        target.cancel = Utils.castView(view, R.id.addStoryCancel, "field 'cancel'", ImageButton.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.addStoryGallery, "field 'gallery' and method 'onClickGallery'");
        target.gallery = Utils.castView(view, R.id.addStoryGallery, "field 'gallery'", ImageButton.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.addStoryCamera, "field 'camera' and method 'onClickCamera'");
        target.camera = Utils.castView(view, R.id.addStoryCamera, "field 'camera'", ImageButton.class);
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCamera();
            }
        });
        // decorator is bound as a plain View, so any view type with this id is accepted.
        target.decorator = Utils.findRequiredView(source, R.id.addStoryDecorator, "field 'decorator'");
        target.photo = Utils.findRequiredViewAsType(source, R.id.addStoryPhoto, "field 'photo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.addStoryAddLine, "field 'addLine' and method 'onClickAddLine'");
        target.addLine = Utils.castView(view, R.id.addStoryAddLine, "field 'addLine'", ImageButton.class);
        addLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddLine();
            }
        });
        view = Utils.findRequiredView(source, R.id.addStoryAddText, "field 'addText' and method 'onClickAddText'");
        target.addText = Utils.castView(view, R.id.addStoryAddText, "field 'addText'", ImageButton.class);
        addTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddText();
            }
        });
        // Undo and done need no cast because their holder fields are plain View; the view is still
        // kept here so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.addStoryUndo, "field 'drawingUndo' and method 'onClickUndo'");
        target.drawingUndo = view;
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUndo();
            }
        });
        view = Utils.findRequiredView(source, R.id.addStoryDone, "field 'drawingDone' and method 'onClickDone'");
        target.drawingDone = view;
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
        target.colorButtonsPanel = Utils.findRequiredView(source, R.id.addStoryColorButtons, "field 'colorButtonsPanel'");
        target.drawingView = Utils.findRequiredViewAsType(source, R.id.addStoryDrawingView, "field 'drawingView'", DrawingView.class);
        target.textEditor = Utils.findRequiredViewAsType(source, R.id.addStoryTextEditor, "field 'textEditor'", EditText.class);
        // Index i is addStoryColor i, which the holder pairs with the i-th color.
        target.colorButtons = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.addStoryColor0, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor1, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor2, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor3, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor4, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor5, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor6, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor7, "field 'colorButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.addStoryColor8, "field 'colorButtons'", ImageButton.class));

        // Sizes come from the source view's context, so they follow its screen density;
        // getDimensionPixelSize rounds to whole pixels and gives at least one pixel for any
        // non-zero size.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.buttonCollorSize = res.getDimensionPixelSize(R.dimen.btn_color_height);
        target.buttonCollorSelectedlSize = res.getDimensionPixelSize(R.dimen.btn_color_selected_height);
    }

    @Override
    public void unbind() {
        // Local copy, so the holder's fields can still be cleared after this.target is nulled.
        AddStoryPageHolder target = this.target;
        // Unbinding twice throws. Dimension fields keep their values.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a second call fails at the check above even if a later
        // step throws.
        this.target = null;

        // After this, any access to these fields from the holder sees null, so the holder must not
        // touch its views once unbound.
        target.root = null;
        target.submit = null;
        target.cancel = null;
        target.gallery = null;
        target.camera = null;
        target.decorator = null;
        target.photo = null;
        target.addLine = null;
        target.addText = null;
        target.drawingUndo = null;
        target.drawingDone = null;
        target.colorButtonsPanel = null;
        target.drawingView = null;
        target.textEditor = null;
        target.colorButtons = null;

        // Listeners are removed through the views kept at bind time, because the holder's fields
        // were nulled above; this drops each listener's reference to the holder.
        submitView.setOnClickListener(null);
        submitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        addLineView.setOnClickListener(null);
        addLineView = null;
        addTextView.setOnClickListener(null);
        addTextView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
