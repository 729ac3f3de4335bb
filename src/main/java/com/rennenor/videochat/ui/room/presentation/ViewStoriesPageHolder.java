/*
 * Runs a full-screen story viewer: it plays an ordered list of story photos, one segment of a
 * SegmentedProgressBar per story, and turns touches on the root view into previous, next and pause
 * actions. startShow gets the list from memory or loads it asynchronously, then doStartShow sets
 * up the bar and controls and calls playSegment, which loads the current photo and times the
 * segment. playSegmentFinished keeps chaining segments until the last one, then tells the
 * presenter the show ended. Each show owns a CompositeDisposable that stopShow disposes; this also
 * detaches the touch listener. With no story list the page runs in demo mode: one placeholder
 * segment with description text and no user controls.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryRequestBean;
import com.ralvilin.videchat.model.request.story.report.ReportStoryRequestBean;
import com.ralvilin.videchat.model.request.story.view.ViewStoryRequestBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.StoryConfig;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.util.AlphaVisibilityController;
import com.rennenor.videochat.ui.util.ButtonBubbleAnimator;
import com.rennenor.videochat.ui.widget.SegmentedProgressBar;
import com.rennenor.videochat.ui.widget.UserAvatarView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bound to a layout through ButterKnife in the constructor. Playback commands go to the progress
 * bar, and navigation and close actions go to the presenter as RoomButtonDef ids.
 */
public class ViewStoriesPageHolder implements SegmentedProgressBar.Listener, RoomContract.ViewStoriesPageView {

    /**
     * Milliseconds between down and up below which a touch counts as a tap; the long-press timer
     * fires 20 ms after this.
     */
    private static final long PRESS_TIMEOUT = 500;

    @BindView(R.id.viewStoriesClock)
    protected ImageView clock;
    @BindView(R.id.viewStoriesDecorator)
    protected View decorator;
    @BindView(R.id.viewStoriesLeftTime)
    protected TextView leftTime;
    @BindView(R.id.viewStoriesProgressbar)
    protected View progressBarView;
    @BindView(R.id.viewStoriesRoot)
    protected View root;
    @BindView(R.id.viewStoriesSpinner)
    protected ImageView spinner;
    @BindView(R.id.viewStoriesPhoto)
    protected ImageView photo;
    @BindView(R.id.viewStoriesUserName)
    protected TextView userName;
    @BindView(R.id.viewStoriesAvatar)
    protected View avatar;
    @BindView(R.id.viewStoriesCancel)
    protected ImageButton cancel;
    @BindView(R.id.viewStoriesGallery)
    protected ImageButton openGallery;
    @BindView(R.id.viewStoriesCamera)
    protected ImageButton openCamera;
    @BindView(R.id.viewStoriesDemo)
    protected TextView viewStoriesDemo;
    @BindView(R.id.viewStoriesMenu)
    protected ImageButton menu;

    private final FragmentActivity activity;
    private final RoomContract.Presenter presenter;
    private final AlphaVisibilityController visibilityController;
    /**
     * Holds the latest requested visibility so the delayed hide in setVisible can tell whether the
     * page was shown again in the meantime.
     */
    private boolean pageVisible = false;

    /**
     * Set in doStartShow when no story list is present, and forced true by stopShow; it gates
     * every access to viewingStories.
     */
    private boolean isDemoMode;
    /**
     * Index in this list equals segment index on the progress bar; null in demo mode.
     */
    private List<StoryBean> viewingStories;
    /**
     * Created fresh in startShow and set to null in stopShow; configureHandleTouchEvents adds to
     * it, so it must run after startShow.
     */
    private CompositeDisposable disposables;
    /**
     * Cold source: each subscription installs a touch listener on root and removes it when
     * cancelled. Because the listener returns true, root consumes every event. LATEST keeps only
     * the newest event that is not yet delivered.
     */
    private final Flowable<MotionEvent> touchPhotoFlowable;
    private final ButtonBubbleAnimator openGalleryButtonAnimator;
    private final ButtonBubbleAnimator openCameraButtonAnimator;

    public ViewStoriesPageHolder(FragmentActivity activity, View rootView, RoomContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        ButterKnife.bind(this, rootView);

        openCamera.getBackground().setLevel(5);
        openGallery.getBackground().setLevel(5);

        visibilityController = new AlphaVisibilityController(root);
        // The page stays hidden until setVisible(true) fades it in.
        visibilityController.setVisible(false, false);

        openGalleryButtonAnimator = new ButtonBubbleAnimator(openGallery, 3_000);
        openCameraButtonAnimator = new ButtonBubbleAnimator(openCamera, 1_000);

        touchPhotoFlowable = Flowable.create(emitter -> {
            emitter.setCancellable(() -> root.setOnTouchListener(null));
            root.setOnTouchListener((v, event) -> {
                emitter.onNext(event);
                return true;
            });
        }, BackpressureStrategy.LATEST);

        decorator.setOnClickListener(v -> { /*This to avoid handling click events under decorator*/ });
        // Registers this holder as the progress bar's listener.
        getProgressBar().setListener(this);

        if (!isSupportCamera()) {
            openCamera.setVisibility(View.GONE);
        }
    }

    private boolean isSupportCamera() {
        return true;
    }

    @OnClick(R.id.viewStoriesGallery)
    void openGallery() {
        // Each add or close button resets the bar first, so the current segment stops before the
        // presenter acts.
        getProgressBar().reset();
        presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_OVER_GALLERY);
    }

    @OnClick(R.id.viewStoriesCamera)
    void openCamera() {
        getProgressBar().reset();
        presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_OVER_CAMERA);
    }

    @OnClick(R.id.viewStoriesCancel)
    void viewStoriesCancel() {
        getProgressBar().reset();
        presenter.onButtonClick(RoomButtonDef.Id.VIEW_STORIES_CLOSE);
    }

    @OnClick(R.id.viewStoriesMenu)
    void viewStoriesMenu() {
        // Demo mode has no story to act on, and the menu is hidden there anyway.
        if (!isDemoMode) {
            SegmentedProgressBar progressBar = getProgressBar();
            // Pause so the story does not advance while a dialog is open; resumePlay continues
            // playback when the dialog is cancelled.
            progressBar.pause();
            // Clamps the index because the completed count can equal the story count after the
            // last segment; for example, 3 stories with a count of 3 select index 2.
            StoryBean viewingStory = viewingStories.get(
                    Math.min(progressBar.getLastCompletedSegment(), viewingStories.size() - 1));
            boolean selfStory = presenter.getStoriesModel().isSelfStory(viewingStory);
            presenter.getStatsRegistrar().openStorySettings(selfStory);
            if (selfStory) {
                showDeleteDialog(viewingStory);
            } else {
                showReportDialog(viewingStory);
            }
        }
    }

    //Root part of architecture of stories shower
    @Override
    public void startShow(Long viewingStoryId) {
        // A new container per show; disposing it in stopShow ends the load and the touch handling
        // together.
        disposables = new CompositeDisposable();
        StoriesModel storiesModel = presenter.getStoriesModel();

        // A non-null reference means the model already holds the result; its content may still be
        // null, which doStartShow treats as demo mode.
        AtomicReference<List<StoryBean>> memoryStories =
                storiesModel.getLoadedStories(viewingStoryId);

        if (memoryStories != null) {
            this.viewingStories = memoryStories.get();
            doStartShow(storiesModel, viewingStoryId);
        } else {
            this.viewingStories = null;
            // While loading, controls are hidden and the spinner runs.
            hideAllControls();
            setLoadingStoryPhoto();
            // Errors and completion also start the show. If no list arrived, viewingStories is
            // still null and the show opens in demo mode.
            disposables.add(
                    storiesModel.getStories(viewingStoryId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(viewingStories -> {
                                this.viewingStories = viewingStories;
                                doStartShow(storiesModel, viewingStoryId);
                            }, throwable -> {
                                        FirebaseCrashlytics.getInstance().recordException(throwable);
                                        clearSpinner();
                                        doStartShow(storiesModel, viewingStoryId);
                                    },
                                    () -> {
                                        clearSpinner();
                                        doStartShow(storiesModel, viewingStoryId);
                                    })
            );
        }
    }

    /**
     * Configures the progress bar and control visibility for either a real list or demo mode,
     * wires touch handling, then starts the current segment.
     */
    private void doStartShow(StoriesModel storiesModel, Long viewingStoryId) {
        SegmentedProgressBar progressBar = getProgressBar();
        progressBar.reset();
        isDemoMode = viewingStories == null;

        if (isDemoMode) {
            progressBar.setSegmentCount(1);
            progressBar.setCompletedSegments(0);
            String textDescription =
                    decorator.getResources().getString(R.string.room_stories_emptyStory_description);
            // The flag-taking Html.fromHtml exists only from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewStoriesDemo.setText(Html.fromHtml(textDescription, Html.FROM_HTML_MODE_COMPACT));
            } else {
                viewStoriesDemo.setText(Html.fromHtml(textDescription));
            }

            userName.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            leftTime.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
            viewStoriesDemo.setVisibility(View.VISIBLE);
        } else {
            // Turns the last seen story id into the starting segment, so playback resumes at the
            // first unseen story.
            Long seenStoryId = storiesModel.getSeenStoryId(viewingStoryId);
            progressBar.setSegmentCount(viewingStories.size());
            progressBar.setCompletedSegments(getCompletedIndex(seenStoryId));
            viewStoriesDemo.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
            clock.setVisibility(View.VISIBLE);
            leftTime.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
        }

        // Touch handling is rebuilt for each show and tied to this show's disposables.
        configureHandleTouchEvents();
        setVisibleAddButton(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.VISIBLE);

        spinner.setVisibility(View.GONE);
        // The photo stays hidden until its bitmap arrives through the loader callbacks started by
        // playSegment.
        photo.setVisibility(View.GONE);
        playSegment(progressBar);
    }

    @Override
    public void stopShow() {
        // Resetting stops the running segment. Setting demo mode stops later handlers from reading
        // viewingStories, and disposing detaches the touch listener.
        getProgressBar().reset();
        isDemoMode = true;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        // No activity means no UI to change.
        if (activity == null) {
            return;
        }

        if (visible) {
            pageVisible = true;
            decorator.setVisibility(View.VISIBLE);
            UiUtils.runOnUiThread(() -> visibilityController.setVisible(true, true, 1_000));
        } else if (pageVisible) {
            pageVisible = false;
            visibilityController.setVisible(false, false);

            // The decorator is removed after a 500 ms delay on a worker thread; the pageVisible
            // re-check skips the removal if the page was shown again during the wait.
            new Thread(() -> {
                try {
                    Thread.sleep(500L);
                    UiUtils.runOnUiThread(() -> {
                        if (!pageVisible) {
                            decorator.setVisibility(View.GONE);
                        }
                    });
                } catch (Throwable t) {
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            }).start();
        }
    }

    /**
     * May be called off the UI thread, so all work is posted there.
     */
    @Override
    public void playSegmentFinished() {
        final SegmentedProgressBar progressBar = getProgressBar();
        UiUtils.runOnUiThread(() -> {
            // Keeps playing while the completed count is below the segment count. Once it reaches
            // the count, for example 3 of 3, the presenter receives VIEW_STORIES_END.
            if (progressBar.getLastCompletedSegment() <
                    progressBar.getSegmentCount()) {
                playSegment(progressBar);
            } else {
                storiesShowStopped(RoomButtonDef.Id.VIEW_STORIES_END);
            }
        });
    }

    //Scenario play button
    private void onPreviousStory() {
        // Stats use the index before the decrement; the decremented segment is then replayed. In
        // demo mode this replays the single placeholder.
        SegmentedProgressBar progressBar = getProgressBar();
        if (!isDemoMode) {
            presenter.getStatsRegistrar().showPreviousStoryItem(
                    viewingStories.size(), getProgressBar().getLastCompletedSegment());
        }
        progressBar.decrementCompletedSegments();
        playSegment(progressBar);
    }

    private void onNextStory() {

        // Demo mode has one segment, so moving forward does nothing.
        if (isDemoMode) {
            return;
        }

        SegmentedProgressBar progressBar = getProgressBar();
        presenter.getStatsRegistrar().showNextStoryItem(
                viewingStories.size(), getProgressBar().getLastCompletedSegment());
        // Stepping past the last story ends the show with VIEW_STORIES_END_BY_NEXT, which is
        // distinct from the natural end.
        progressBar.incrementCompletedSegments();
        if (progressBar.getLastCompletedSegment() < progressBar.getSegmentCount()) {
            playSegment(progressBar);
        } else {

            storiesShowStopped(RoomButtonDef.Id.VIEW_STORIES_END_BY_NEXT);
        }
    }

    private void playSegment(SegmentedProgressBar progressBar) {
        // Intervals come from config in seconds; for example, 5 becomes 5000 ms. A real story
        // loads its photo before the segment starts.
        long millis;
        if (isDemoMode) {
            millis = TimeUnit.SECONDS.toMillis(
                    presenter.getConfig().getStoryConfig().getEmptyStoryShowInterval());
        } else {
            millis = TimeUnit.SECONDS.toMillis(
                    presenter.getConfig().getStoryConfig().getPhotoShowInterval());
            assignCurrentStory();
        }
        progressBar.playSegment(millis);
    }

    private void storiesShowStopped(RoomButtonDef.Id actionId) {
        presenter.onButtonClick(actionId);
    }

    // Press behavior
    private void onPressStart() {
        // A long press pauses the segment and hides every control so the photo is unobstructed
        // until onPressEnd.
        SegmentedProgressBar progressBar = getProgressBar();
        progressBar.pause();

        if (!isDemoMode) {
            presenter.getStatsRegistrar().pauseStoryItem(
                    viewingStories.size(), getProgressBar().getLastCompletedSegment());
        }
        hideAllControls();
    }

    private void hideAllControls() {
        progressBarView.setVisibility(View.INVISIBLE);
        userName.setVisibility(View.INVISIBLE);
        avatar.setVisibility(View.INVISIBLE);
        cancel.setVisibility(View.INVISIBLE);
        setVisibleAddButton(View.INVISIBLE);
        leftTime.setVisibility(View.INVISIBLE);
        clock.setVisibility(View.INVISIBLE);
        menu.setVisibility(View.INVISIBLE);
    }

    private void onPressEnd() {

        // User-related controls return only outside demo mode, matching doStartShow.
        if (!isDemoMode) {
            menu.setVisibility(View.VISIBLE);
            clock.setVisibility(View.VISIBLE);
            leftTime.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
        }

        setVisibleAddButton(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.VISIBLE);
        getProgressBar().resume();
    }

    private void setVisibleAddButton(int visibility) {
        // Bubble animations stop before the buttons are hidden and start only after they are
        // shown.
        if (visibility != View.VISIBLE) {
            openGalleryButtonAnimator.stopAnimation();
            if (isSupportCamera()) {
                openCameraButtonAnimator.stopAnimation();
            }
        }

        openGallery.setVisibility(visibility);
        if (isSupportCamera()) {
            openCamera.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            openGalleryButtonAnimator.startAnimation();
            if (isSupportCamera()) {
                openCameraButtonAnimator.startAnimation();
            }
        }
    }

    private SegmentedProgressBar getProgressBar() {
        // progressBarView is bound as a plain View; this cast relies on the layout declaring a
        // SegmentedProgressBar.
        return ((SegmentedProgressBar) progressBarView);
    }

    // Story manipulation behavior
    private void assignCurrentStory() {
        // Uses the same clamped index as the menu to pick the story for the current segment.
        SegmentedProgressBar progressBar = getProgressBar();
        StoryBean storyBean = viewingStories.get(
                Math.min(progressBar.getLastCompletedSegment(), viewingStories.size() - 1));

        // Remaining life is lifetime minus age, both in milliseconds. For example, a lifetime of
        // 86,400,000 with the story created 90 minutes ago leaves 81,000,000 ms, shown as "22:30".
        long leftPeriod = presenter.getConfig().getStoryConfig().getLifeTime()
                - (System.currentTimeMillis() - storyBean.getCreated());
        leftTime.setText(formatLeftTime(leftPeriod));

        presenter.getResourcesLoader().loadBitmap(
                new ResourceId(12, storyBean.getResourceId()),
                new ResourceLoadCallbackAdapter<Bitmap>() {
                    @Override
                    public void startLoading(ResourceId id) {
                        // Loader callbacks may run off the UI thread. Pausing here keeps the
                        // segment timer from running while the photo loads.
                        UiUtils.runOnUiThread(() -> {
                            getProgressBar().pause();
                            setLoadingStoryPhoto();
                        });
                    }

                    @Override
                    public void loadCompleted(ResourceId id, Bitmap data) {
                        // A null bitmap is handled like a failed load.
                        if (data == null) {
                            onLoadError(id);
                        } else {
                            // seenStory marks the story as seen in the model; its result is
                            // reported to stats as the unviewed flag.
                            boolean unviewed = presenter.getStoriesModel().seenStory(
                                    storyBean.getRoomId(), storyBean.getId());
                            boolean selfStory = presenter.getStoriesModel().isSelfStory(storyBean);
                            presenter.getStatsRegistrar().viewStoryItem(unviewed, selfStory);

                            ViewStoryRequestBean viewStoryRequestBean = new ViewStoryRequestBean();
                            viewStoryRequestBean.setStoryId(storyBean.getId());
                            // Reports the view to the app bus on a background thread.
                            presenter.getAppBus().postOverBackground(viewStoryRequestBean);

                            UiUtils.runOnUiThread(() -> {
                                getProgressBar().resume();
                                setStoryPhoto(data);
                            });
                        }
                    }

                    @Override
                    public void onLoadError(ResourceId id) {
                        // On failure the segment still runs its time without a photo.
                        UiUtils.runOnUiThread(() -> {
                            getProgressBar().resume();
                            spinner.clearAnimation();
                        });
                    }

                    @Override
                    public void resourceNotFound(ResourceId id) {
                        onLoadError(id);
                    }
                });

        // The name stays empty unless the user is known and has the ProfileUpdated option set.
        String name = "";
        Long userId = storyBean.getUserId();
        UserBean user = presenter.getUsersModel().getUserBean(userId);
        // For an unknown user the avatar is updated from the id alone.
        if (user == null) {
            ((UserAvatarView) avatar).updateAvatar(userId);
        } else {
            ((UserAvatarView) avatar).updateAvatar(presenter.getResourcesLoader(), user);
            if (user.isOptionSet(UserOption.ProfileUpdated.bitNum)) {
                name = user.getFirstName();
            }
        }

        userName.setText(name);
    }

    private void setLoadingStoryPhoto() {
        spinner.setVisibility(View.VISIBLE);
        photo.setVisibility(View.INVISIBLE);

        // Rotates about the spinner's centre at 2 s per turn; a repeat count of 5 gives 6 turns,
        // at most 12 s.
        RotateAnimation rotate = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TimeUnit.SECONDS.toMillis(2));
        rotate.setRepeatCount(5);
        rotate.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(rotate);
    }

    private String formatLeftTime(long millis) {
        // Anything under one minute, including a negative remainder, shows ":01".
        long minute = millis / DateUtils.MINUTE_IN_MILLIS;
        if (minute <= 0) {
            return ":01";
        }

        long hours = minute / 60;
        // Adding 100 and dropping the first digit pads minutes to two digits: 7 becomes "107",
        // then "07".
        String result = ":" + String.valueOf((minute % 60) + 100).substring(1);
        if (hours == 0) {
            return result;
        }

        // Hours get a leading zero below 10, so 3 h 5 min gives "03:05" and 0 h 5 min gives ":05".
        return (hours < 10 ? "0" + hours : String.valueOf(hours))
                + result;
    }

    private void setStoryPhoto(Bitmap bitmap) {
        clearSpinner();
        // Landscape images fit whole; portrait and square images fill the view and are cropped.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        photo.setImageBitmap(bitmap);
        photo.setVisibility(View.VISIBLE);
    }

    private void clearSpinner() {
        spinner.clearAnimation();
        spinner.setVisibility(View.GONE);
    }

    /**
     * Returns the segment to start from: the index just after the last story whose id is at most
     * seenStoryId. For example, ids [10,20,30] with seen id 20 give 2, and seen id 5 gives 0. Ids
     * are compared by position, so the list is expected in ascending id order.
     */
    private int getCompletedIndex(Long seenStoryId) {
        if (seenStoryId == null) {
            return 0;
        }

        // If even the last story was seen, playback restarts from the first.
        if (viewingStories.get(viewingStories.size() - 1).getId() <= seenStoryId) {
            return 0;
        }

        // The pre-decrement starts the loop at the second-to-last index, because the last one was
        // checked above.
        for (int i = viewingStories.size() - 1; --i >= 0; ) {
            if (viewingStories.get(i).getId() <= seenStoryId) {
                return i + 1;
            }
        }
        return 0;
    }

    // Event handling
    private void configureHandleTouchEvents() {

        // publish shares one touch listener between the tap and long-press chains; nothing flows
        // until connect.
        ConnectableFlowable<MotionEvent> touchEvents = touchPhotoFlowable.publish();

        // Up and cancel both end a touch. Chains derived from the published source reuse its
        // single listener.
        Flowable<MotionEvent> stopEvents =
                touchEvents.filter(event ->
                        event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL);

        Flowable<MotionEvent> tapHandling =
                stopEvents
                        .map(MotionEvent::obtain)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(event -> {
                            // Touches shorter than PRESS_TIMEOUT are taps: the left third of the
                            // width goes back, and the rest goes forward. For example, with a
                            // width of 1080, x below 360 goes back.
                            if (event.getEventTime() - event.getDownTime() < PRESS_TIMEOUT) {
                                if (event.getX() < root.getWidth() / 3) {
                                    onPreviousStory();
                                } else {
                                    onNextStory();
                                }
                            }
                            event.recycle();
                        })
                        .doOnError(FirebaseCrashlytics.getInstance()::recordException)
                        .retry();

        // Each down starts a 520 ms timer that an up or cancel aborts. If it fires, onPressStart
        // runs, then the next up or cancel triggers onPressEnd.
        Flowable<MotionEvent> longPressHandling =
                touchEvents
                        .filter(event -> event.getAction() == MotionEvent.ACTION_DOWN)
                        .flatMap(downEvent -> Flowable.timer(PRESS_TIMEOUT + 20, TimeUnit.MILLISECONDS)
                                .takeUntil(stopEvents))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ignoreElement -> onPressStart())
                        .flatMap(ignoreElement -> stopEvents.firstElement().toFlowable())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(upEvent -> onPressEnd())
                        .doOnError(FirebaseCrashlytics.getInstance()::recordException)
                        .retry();

        disposables.add(tapHandling.subscribe());
        disposables.add(longPressHandling.subscribe());
        // Connect last, so both chains are subscribed before the first event arrives.
        disposables.add(touchEvents.connect());
    }

    private void showDeleteDialog(StoryBean story) {
        // Dialogs are shown only while the activity is alive. Cancel and the negative button
        // resume playback; confirming deletion does not resume it here.
        if (com.rennenor.videochat.ui.util.UiUtils.isActivityAlive(activity)) {
            AlertDialog dialog = new AlertDialog.Builder(decorator.getContext())
                    .setTitle(R.string.dialog_story_delete_title)
                    .setMessage(R.string.dialog_story_delete_text)
                    .setOnCancelListener(dialogInterface -> resumePlay())
                    .setNegativeButton(R.string.dialog_story_delete_button_cancel,
                            (dialogInterface, i) -> resumePlay())
                    .setPositiveButton(R.string.dialog_story_delete_button_ok,
                            (dialogInterface, i) -> {
                                presenter.getStatsRegistrar().deleteStory();
                                DeleteStoryRequestBean deleteStoryRequestBean = new DeleteStoryRequestBean();
                                deleteStoryRequestBean.setStoryId(story.getId());
                                presenter.getAppBus().postOverBackground(deleteStoryRequestBean);
                            })
                    .create();

            dialog.show();
        }
    }

    private void showReportDialog(StoryBean story) {
        if (!com.rennenor.videochat.ui.util.UiUtils.isActivityAlive(activity)) {
            return;
        }

        // Dialog rows follow the configured report actions in their list order.
        List<StoryConfig.ReportAction> reportActions =
                presenter.getConfig().getStoryConfig().getReportActions();
        LayoutInflater inflater = LayoutInflater.from(decorator.getContext());

        View reportAlertView = inflater.inflate(R.layout.dialog_choose_items, null);
        ListView reportList = reportAlertView.findViewById(R.id.dialog_item_list);
        ReportActionListAdapterDialog adapter = new ReportActionListAdapterDialog(inflater, reportActions);
        reportList.setAdapter(adapter);

        AlertDialog dialog = new AlertDialog.Builder(decorator.getContext())
                .setTitle(R.string.dialog_story_report_title)
                .setMessage(R.string.dialog_story_report_text)
                .setOnCancelListener(dialogInterface -> resumePlay())
                .setNegativeButton(R.string.dialog_story_report_button_cancel,
                        (dialogInterface, i) -> resumePlay())
                .setView(reportAlertView)
                .create();

        reportList.setOnItemClickListener((adapterView, listView, position, id) -> {
            presenter.getStatsRegistrar().reportStory(reportActions.get(position).getType());
            ReportStoryRequestBean reportStoryRequestBean = new ReportStoryRequestBean();
            reportStoryRequestBean.setStoryId(story.getId());
            // The reason sent is the list position, so the config order defines the reason codes.
            reportStoryRequestBean.setReason(position);
            presenter.getAppBus().postOverBackground(reportStoryRequestBean);

            // dismiss does not fire the cancel listener, so playback stays paused until the
            // success dialog is closed.
            dialog.dismiss();
            showReportSuccessDialog();
        });

        dialog.show();
    }

    private void showReportSuccessDialog() {
        if (com.rennenor.videochat.ui.util.UiUtils.isActivityAlive(activity)) {
            AlertDialog dialog = new AlertDialog.Builder(decorator.getContext())
                    .setTitle(R.string.dialog_story_report_success_title)
                    .setMessage(R.string.dialog_story_report_success_text)
                    .setOnCancelListener(dialogInterface -> resumePlay())
                    .setNegativeButton(R.string.dialog_story_report_success_button_close,
                            (dialogInterface, i) -> resumePlay())
                    .create();

            dialog.show();
        }
    }

    /**
     * Resumes only while the page root is visible, hiding the status bar again first.
     */
    private void resumePlay() {
        // if we already in view state
        if (root.getVisibility() == View.VISIBLE) {
            com.rennenor.videochat.ui.util.UiUtils.hideStatusBar(activity);
            getProgressBar().resume();
        }
    }

    /**
     * List adapter over the configured report actions. Each row caches its TextView in the view
     * tag so recycled rows skip findViewById.
     */
    private class ReportActionListAdapterDialog extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final List<StoryConfig.ReportAction> actions;

        private ReportActionListAdapterDialog(LayoutInflater layoutInflater, List<StoryConfig.ReportAction> actions) {
            this.layoutInflater = layoutInflater;
            this.actions = actions;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameView;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.dialog_row_item, null);
                nameView = convertView.findViewById(R.id.item_name);
                convertView.setTag(nameView);
            } else {
                nameView = (TextView) convertView.getTag();
            }

            nameView.setText(getReportActionName(actions.get(position)));
            return convertView;
        }
    }

    /**
     * Looks up a string resource named after the action id in the package given in the call. A
     * missing resource makes getIdentifier return 0, so getText throws NotFoundException. When the
     * resource is missing or its text is "undefined", the action's key is used instead.
     */
    private String getReportActionName(StoryConfig.ReportAction act) {
        final String key = "dialog.story.report.action." + act.getId() + ".name";
        try {
            Resources res = decorator.getResources();
            String str = res.getText(res.getIdentifier(key, "string", "com.rennenor.zooroom")).toString();
            if (!"undefined".equals(str)) {
                return str;
            }
        } catch (Resources.NotFoundException e) {
            // no such resource
        }
        return act.getKey();
    }
}
