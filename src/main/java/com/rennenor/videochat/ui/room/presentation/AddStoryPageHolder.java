/*
 * Drives a story-composing page: it shows a chosen photo, lets the user draw lines and type
 * colored text that can be dragged, then flattens photo, lines and text into one bitmap and passes
 * it to the presenter. The constructor binds views with ButterKnife and wires the color, drawing
 * and text listeners. The presenter drives the page through previewStoryPhoto and setVisible, and
 * button clicks go back to it by id. A single State field, changed only through switchState,
 * decides which controls show and whether drawing or text editing is active. Colors are kept as
 * positions into ColorDef, not as color ints.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.UiUtils;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.StoryConfig;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.util.AlphaVisibilityController;
import com.rennenor.videochat.ui.util.EmptyTextWatcher;
import com.rennenor.videochat.ui.widget.DrawingView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddStoryPageHolder implements RoomContract.AddStoryPageView {

    /**
     * Spins the view around its own center at a constant speed, two seconds per turn; a repeat
     * count of 4 means five turns, ten seconds in all. PREVIEW stops it with clearAnimation.
     */
    private static void rotate(View view) {
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(TimeUnit.SECONDS.toMillis(2));
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(4);
        view.startAnimation(anim);
    }

    private final Activity activity;
    private final DisplayMetrics displayMetrics;
    private final RoomContract.Presenter presenter;
    @BindView(R.id.addStoryRoot)
    protected ConstraintLayout root;
    @BindView(R.id.addStorySubmit)
    protected ImageButton submit;
    @BindView(R.id.addStoryCancel)
    protected ImageButton cancel;
    @BindView(R.id.addStoryGallery)
    protected ImageButton gallery;
    @BindView(R.id.addStoryCamera)
    protected ImageButton camera;
    @BindView(R.id.addStoryDecorator)
    protected View decorator;
    @BindView(R.id.addStoryPhoto)
    protected ImageView photo;
    @BindView(R.id.addStoryAddLine)
    protected ImageButton addLine;
    @BindView(R.id.addStoryAddText)
    protected ImageButton addText;
    @BindView(R.id.addStoryUndo)
    protected View drawingUndo;
    @BindView(R.id.addStoryDone)
    protected View drawingDone;
    @BindView(R.id.addStoryColorButtons)
    protected View colorButtonsPanel;
    /**
     * Edge length in pixels of an unselected color button; setColorInColorsPanel applies it to
     * both width and height.
     */
    @BindDimen(R.dimen.btn_color_height)
    int buttonCollorSize;
    /**
     * Edge length of the highlighted color button.
     */
    @BindDimen(R.dimen.btn_color_selected_height)
    int buttonCollorSelectedlSize;
    @BindView(R.id.addStoryDrawingView)
    protected DrawingView drawingView;
    @BindView(R.id.addStoryTextEditor)
    protected EditText textEditor;

    /**
     * Button at position i paints ColorDef.values()[i], so the id order must match the enum order
     * and the list may not hold more entries than ColorDef has values.
     */
    @BindViews({R.id.addStoryColor0, R.id.addStoryColor1, R.id.addStoryColor2,
            R.id.addStoryColor3, R.id.addStoryColor4, R.id.addStoryColor5,
            R.id.addStoryColor6, R.id.addStoryColor7, R.id.addStoryColor8})
    protected List<ImageButton> colorButtons;

    private final AlphaVisibilityController visibilityController;
    /**
     * Records whether the last setVisible call showed the page; the delayed hide checks it so a
     * quick re-show keeps the decorator.
     */
    private boolean pageVisible = false;
    /**
     * Starts as PREVIEW without switchState running, so the first control visibility comes from
     * the layout until previewStoryPhoto is called.
     */
    private State state = State.PREVIEW;

    /**
     * Index into ColorDef, not an ARGB value; re-highlighted in the panel when EDITING_TEXT is
     * entered.
     */
    private int textColor;
    /**
     * Index into ColorDef for drawn lines; re-highlighted when ADDING_LINE is entered.
     */
    private int lineColor;

    /**
     * Binding must come first, because every init method and the visibility controller use the
     * bound views. The page starts hidden.
     */
    public AddStoryPageHolder(final Activity activity, final View root, RoomContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.displayMetrics = root.getResources().getDisplayMetrics();
        ButterKnife.bind(this, root);
        this.visibilityController = new AlphaVisibilityController(this.root);
        visibilityController.setVisible(false, false);
        initColorButtonsPanel();
        initControlDrawingView();
        initControlTextSize();
        initControlTextMovement();
        // A click listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views behind the page.
        this.root.setOnClickListener(v -> {
            // empty
        });
        if (!isSupportCamera()) {
            camera.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the buttons from the last index down to 0. mutate() gives each button its own drawable
     * state, so recoloring layer 1 does not change other buttons that share the same background. A
     * click recolors lines in ADDING_LINE or text in EDITING_TEXT. In any state it still moves the
     * highlight.
     */
    private void initColorButtonsPanel() {
        for (int i = colorButtons.size(); --i >= 0; ) {
            final ColorDef def = ColorDef.values()[i];
            final ImageButton button = colorButtons.get(i);
            LayerDrawable background = (LayerDrawable) button.getBackground();
            background.mutate();
            ((GradientDrawable) background.getDrawable(1)).setColor(def.color);

            final int finalIndex = i;
            button.setOnClickListener(v -> {
                if (state == State.ADDING_LINE) {
                    setLineColor(finalIndex);
                } else if (state == State.EDITING_TEXT) {
                    setTextColor(finalIndex);
                }
                setColorInColorsPanel(finalIndex);
            });
        }
    }

    /**
     * While a stroke is in progress all controls are hidden (WITHOUT_CONTROLS). Lifting the finger
     * returns to ADDING_LINE, and switchState shows undo then only if canUndo is true.
     * onStateChanged refreshes undo only while in ADDING_LINE.
     */
    private void initControlDrawingView() {
        drawingView.setOnStateChangeListener(new DrawingView.OnStateChangeListener() {
            @Override
            public void startDrawing() {
                switchState(State.WITHOUT_CONTROLS);
            }

            @Override
            public void stopDrawing() {
                switchState(State.ADDING_LINE);
            }

            @Override
            public void onStateChanged() {
                if (state == State.ADDING_LINE) {
                    drawingUndo.setVisibility(drawingView.canUndo() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Caps the editor at the configured line count.
     */
    private void initControlTextSize() {
        textEditor.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                final int length = s.length();
                final int lineCount = textEditor.getLineCount();
                final StoryConfig config = getConfig();
                // When too many lines result, the last character of the whole text is dropped, not
                // the one just typed. setText fires this watcher again, so it keeps trimming until
                // the limit holds.
                if (lineCount > config.getNewLineMaxCount()) {
                    final int selection = textEditor.getSelectionStart();
                    textEditor.setText(s.subSequence(0, length - 1));
                    try {
                        // Restores the cursor, clamped to the shorter text: a cursor at 10 in a
                        // text cut to 9 characters lands at 9. A failure here is recorded to
                        // Crashlytics rather than thrown.
                        textEditor.setSelection(Math.min(selection, textEditor.length()));
                    } catch (Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        });
    }

    /**
     * Lets the user drag the text box in PREVIEW or WITHOUT_CONTROLS. The listener returns true in
     * every state, so the EditText's own touch handling never receives these events.
     */
    private void initControlTextMovement() {
        textEditor.setOnTouchListener(new View.OnTouchListener() {
            // Moves within 100 ms of the press are ignored, so a short tap does not start a drag.
            final static long DRAG_TIMEOUT = 100;

            boolean dragging;
            long downTime;
            float startPosX;
            float startPosY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (state == State.PREVIEW || state == State.WITHOUT_CONTROLS) {
                    long now = System.currentTimeMillis();
                    // discriminate touch down or click
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downTime = now;
                        dragging = false;
                        return true;
                    }
                    // Ending a drag brings the controls back; resetting downTime to 0 switches off
                    // the timeout check until the next press.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (dragging) {
                            switchState(State.PREVIEW);
                        }
                        dragging = false;
                        downTime = 0;
                        return true;
                    }
                    if (!dragging && (downTime != 0) && (now - downTime < DRAG_TIMEOUT)) {
                        return true;
                    }
                    // The first move after the timeout hides the controls and records where the
                    // finger sits inside the view.
                    if (!dragging) {
                        switchState(State.WITHOUT_CONTROLS);
                        dragging = true;
                        startPosX = event.getX();
                        startPosY = event.getY();
                    }
                    // Event coordinates are relative to the view, which moves with its
                    // translation, so the delta is incremental. Example: the start point is x=50
                    // and the finger moves 10 px, giving x=60 and a shift of 10. The view moves
                    // too, so the same finger position then reads x=50 and the delta is 0.
                    final float deltaX = event.getX() - startPosX;
                    final float deltaY = event.getY() - startPosY;
                    final float newTranslationY = textEditor.getTranslationY() + deltaY;
                    final float newTranslationX = textEditor.getTranslationX() + deltaX;
                    textEditor.setTranslationY(newTranslationY);
                    textEditor.setTranslationX(newTranslationX);
                }
                return true;
            }
        });
    }

    /**
     * The cancel, gallery and camera buttons only report their ids; the presenter decides what
     * follows.
     */
    @OnClick(R.id.addStoryCancel)
    void onClickCancel() {
        presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_CANCEL);
    }

    @OnClick(R.id.addStoryGallery)
    void onClickGallery() {
        presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_RETRY_OVER_GALLERY);
    }

    @OnClick(R.id.addStoryCamera)
    void onClickCamera() {
        presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_RETRY_OVER_CAMERA);
    }

    /**
     * Hides undo once the last stroke has been removed.
     */
    @OnClick(R.id.addStoryUndo)
    void onClickUndo() {
        drawingView.undo();
        if (!drawingView.canUndo()) {
            drawingUndo.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.addStoryDone)
    void onClickDone() {
        switchState(State.PREVIEW);
    }

    @OnClick(R.id.addStoryAddLine)
    void onClickAddLine() {
        switchState(State.ADDING_LINE);
    }

    @OnClick(R.id.addStoryAddText)
    void onClickAddText() {
        switchState(State.EDITING_TEXT);
    }

    /**
     * Acts only from PREVIEW, so taps made while already submitting are ignored, and SUBMIT also
     * disables the button.
     */
    @OnClick(R.id.addStorySubmit)
    void onClickSubmit() {
        if (state == State.PREVIEW) {
            switchState(State.SUBMIT);
            doAddStory();
        }
    }

    /**
     * With preserveInstruments true, the current photo, strokes and text stay. Otherwise
     * everything is reset around the new bitmap. Both paths end in PREVIEW, which also stops the
     * submit spinner.
     */
    @Override
    public void previewStoryPhoto(final Bitmap photoBitmap, final boolean preserveInstruments) {
        if (!preserveInstruments) {
            prepareInstruments(photoBitmap);
        }
        switchState(State.PREVIEW);
    }

    /**
     * Showing makes the decorator visible at once and fades the root in over 2000 ms on the UI
     * thread. Hiding happens only if the page is currently shown. It closes the keyboard when text
     * is being edited, hides the root, and removes the decorator 500 ms later from a background
     * thread that posts back to the UI thread.
     */
    @Override
    public void setVisible(final boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            pageVisible = true;
            decorator.setVisibility(View.VISIBLE);
            UiUtils.runOnUiThread(() -> visibilityController.setVisible(true, true, 2000));
        } else if (pageVisible) {
            pageVisible = false;
            if (state == State.EDITING_TEXT) {
                com.rennenor.videochat.ui.util.UiUtils.closeSoftKeyboard(activity);
            }
            visibilityController.setVisible(false, false);
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    UiUtils.runOnUiThread(() -> {
                        if (!pageVisible) {
                            decorator.setVisibility(View.GONE);
                        }
                    });
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }).start();
        }
    }

    /**
     * The parameter shadows the field, so each branch tests the new state. The field is assigned
     * only on the last line, which means anything called during the switch still sees the old
     * state.
     */
    private void switchState(final State state) {
        if (state == State.PREVIEW) {
            cancel.setVisibility(View.VISIBLE);
            drawingUndo.setVisibility(View.GONE);
            drawingDone.setVisibility(View.GONE);
            gallery.setVisibility(View.VISIBLE);
            if (isSupportCamera()) {
                camera.setVisibility(View.VISIBLE);
            }
            addLine.setVisibility(View.VISIBLE);
            addText.setVisibility(View.VISIBLE);
            drawingView.setEnabled(false);
            colorButtonsPanel.setVisibility(View.INVISIBLE);
            // Leaving text editing closes the keyboard, moves focus to the photo and hides the
            // status bar again.
            if (textEditor.isFocused()) {
                com.rennenor.videochat.ui.util.UiUtils.closeSoftKeyboard(activity);
                textEditor.setCursorVisible(false);
                textEditor.clearFocus();
                photo.requestFocus();
                UiUtils.runOnUiThread(() -> com.rennenor.videochat.ui.util.UiUtils.hideStatusBar(activity));
            }
            // Empty text is hidden; text that is not empty stays wherever it was dragged.
            if (TextUtils.isEmpty(textEditor.getText())) {
                textEditor.setVisibility(View.GONE);
            }
            submit.setEnabled(true);
            submit.clearAnimation();
            submit.setImageResource(R.drawable.ic_post_story);
            submit.setVisibility(View.VISIBLE);
        } else if (state == State.WITHOUT_CONTROLS) {
            cancel.setVisibility(View.GONE);
            drawingUndo.setVisibility(View.GONE);
            drawingDone.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            if (isSupportCamera()) {
                camera.setVisibility(View.GONE);
            }
            addLine.setVisibility(View.GONE);
            addText.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            colorButtonsPanel.setVisibility(View.INVISIBLE);
        } else if (state == State.SUBMIT) {
            cancel.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            if (isSupportCamera()) {
                camera.setVisibility(View.GONE);
            }
            addLine.setVisibility(View.GONE);
            addText.setVisibility(View.GONE);
            submit.setEnabled(false);
            submit.setImageResource(R.drawable.ic_spinner);
            submit.setVisibility(View.VISIBLE);
            rotate(submit);
        } else {
            cancel.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            if (isSupportCamera()) {
                camera.setVisibility(View.GONE);
            }
            addLine.setVisibility(View.GONE);
            addText.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            drawingDone.setVisibility(View.VISIBLE);
            colorButtonsPanel.setVisibility(View.VISIBLE);
            if (state == State.EDITING_TEXT) {
                drawingUndo.setVisibility(View.GONE);
                drawingView.setEnabled(false);
                textEditor.setVisibility(View.VISIBLE);
                textEditor.setCursorVisible(true);
                textEditor.requestFocus();
                // Entering text editing puts the text box back at its laid-out position, and the
                // color panel is moved up clear of the keyboard.
                textEditor.setTranslationY(0f);
                textEditor.setTranslationX(0f);
                com.rennenor.videochat.ui.util.UiUtils.showSoftInput(activity, textEditor);
                setColorInColorsPanel(textColor);
                colorButtonsPanel.setTranslationY(getTranslationForViewColorButtonsAboveKeyboard());
            } else {
                drawingUndo.setVisibility(drawingView.canUndo() ? View.VISIBLE : View.GONE);
                drawingView.setEnabled(true);
                setColorInColorsPanel(lineColor);
                colorButtonsPanel.setTranslationY(0f);
            }
        }

        this.state = state;
    }

    private boolean isSupportCamera() {
        return true;
    }

    /**
     * Photos wider than tall are letterboxed with FIT_CENTER; square and portrait photos fill the
     * view with CENTER_CROP. The configured default colors are ColorDef indices, and the panel
     * starts on the line color.
     */
    private void prepareInstruments(final Bitmap photoBitmap) {
        final StoryConfig config = getConfig();

        if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        photo.setImageBitmap(photoBitmap);

        drawingView.clear();
        drawingView.setPaintStrokeWidth(getDpi(config.getDrawingLineWidth()));

        textEditor.setTextSize(config.getFontSize());
        textEditor.setText("");

        setLineColor(config.getDefaultLineColor());
        setTextColor(config.getDefaultTextColor());

        setColorInColorsPanel(config.getDefaultLineColor());
    }

    /**
     * An index outside the button range leaves every button at the unselected size.
     */
    private void setColorInColorsPanel(final int final_index) {
        for (int i = colorButtons.size(); --i >= 0; ) {
            final ImageButton button = colorButtons.get(i);
            final int height = i == final_index ? buttonCollorSelectedlSize : buttonCollorSize;
            button.getLayoutParams().height = height;
            button.getLayoutParams().width = height;
            button.requestLayout();
        }
    }

    private void setTextColor(final int index) {
        textColor = index;
        textEditor.setTextColor(ColorDef.values()[index].color);
    }

    private void setLineColor(final int index) {
        lineColor = index;
        drawingView.setPaintStrokeColor(ColorDef.values()[index].color);
    }

    /**
     * Converts dp to whole pixels for the current density: at density 2.0, 4 dp gives 8 px.
     */
    private int getDpi(final int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * The output has the photo view's size over a black base. Lines are added only when strokes
     * exist (canUndo), and text is drawn at its position in root coordinates plus its drag
     * translation. Example: an editor at left 40, top 300 dragged by (-10, 25) is drawn at (30,
     * 325). The result goes to the presenter with flags for lines and text.
     */
    private void doAddStory() {
        final Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        final Bitmap backgroundBitmap = getViewBitmap(photo);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
        }

        final boolean withLines = drawingView.canUndo();
        if (withLines) {
            final Bitmap linesBitmap = getViewBitmap(drawingView);
            if (linesBitmap != null) {
                canvas.drawBitmap(linesBitmap, new Matrix(), null);
            }
        }

        final boolean withText = !TextUtils.isEmpty(textEditor.getText());
        if (withText) {
            // Read before getViewBitmap, because that call lays the view out again at 0,0, which
            // would change its offset.
            final Rect rect = getOffsetFromRoot(textEditor);
            final int top = rect.top + Math.round(textEditor.getTranslationY());
            final int left = rect.left + Math.round(textEditor.getTranslationX());
            final Bitmap textBitmap = getViewBitmap(textEditor);
            if (textBitmap != null) {
                canvas.drawBitmap(textBitmap, left, top, null);
            }
        }

        presenter.addStorySubmit(bitmap, withLines, withText);
    }

    /**
     * Uses the measured size and returns null for a view that is unmeasured or has zero size;
     * callers then skip that layer. view.layout moves the view to its parent's origin before it is
     * drawn into the new bitmap.
     */
    @Nullable
    private Bitmap getViewBitmap(final View view) {
        final int w = view.getMeasuredWidth();
        final int h = view.getMeasuredHeight();
        if (w > 0 && h > 0) {
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, w, h);
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Maps the view's own drawing bounds into the root's coordinates. Callers add translation
     * separately.
     */
    private Rect getOffsetFromRoot(final View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        root.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /**
     * Moves the panel so that its top ends up 270 dp below the root's top. Example: a top at 1500
     * px with density 3 gives -1500 + 810 = -690, which moves the panel up 690 px.
     */
    private float getTranslationForViewColorButtonsAboveKeyboard() {
        return -getOffsetFromRoot(colorButtonsPanel).top + getDpi(270);
    }

    /**
     * Read from the presenter on each call rather than cached.
     */
    private StoryConfig getConfig() {
        return presenter.getConfig().getStoryConfig();
    }

    /**
     * PREVIEW shows the main controls, WITHOUT_CONTROLS hides them during a drag or stroke,
     * ADDING_LINE and EDITING_TEXT show the color panel, and SUBMIT shows the spinner.
     */
    enum State {PREVIEW, WITHOUT_CONTROLS, ADDING_LINE, EDITING_TEXT, SUBMIT}

    /**
     * Enum order is the color-button order; each hex string is parsed once into an ARGB int.
     */
    private enum ColorDef {
        WHITE("#ffffff"),
        MAGENTA_DARK("#8d06a1"),
        MAGENTA_LIGHT("#cf007d"),
        RED("#d9202f"),
        ORANGE("#ff821e"),
        YELLOW("#ffc23e"),
        GREEN("#60af42"),
        BLUE("#298be6"),
        BLACK("#000000");

        private final int color;

        ColorDef(final String color) {
            this.color = Color.parseColor(color);
        }
    }
}
