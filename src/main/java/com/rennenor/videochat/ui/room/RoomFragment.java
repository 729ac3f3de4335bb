/*
 * Runs the screen of a video conference room. It creates a presenter and binds the layout views
 * with ButterKnife, then implements the presenter's view contract by toggling the visibility and
 * content of room controls. Dialogs, errors and image pickers go to the host activity through a
 * presenters bridge. Hide, show, resume and pause events call doResumeConference or
 * doPauseConference, which pause or resume the GL video surface and move the presenter between
 * foreground and background; Destroy destroys the presenter. An HTML5 game can run in a WebView
 * that is added to the layout just above that surface and later removed.
 */
package com.rennenor.videochat.ui.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.ApplicationComponent;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.config.Html5GameConfig;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.request.LockRoomRequestExtBean;
import com.rennenor.videochat.request.PingToRoomRequestExtBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.BaseFragment;
import com.rennenor.videochat.ui.ChainLifecycleListener;
import com.rennenor.videochat.ui.LifecycleListener;
import com.rennenor.videochat.ui.main.MainContract;
import com.rennenor.videochat.ui.permission.PermissionChecker;
import com.rennenor.videochat.ui.room.presentation.AddStoryPageHolder;
import com.rennenor.videochat.ui.room.presentation.ButtonViewHolder;
import com.rennenor.videochat.ui.room.presentation.ButtonsPanelHolder;
import com.rennenor.videochat.ui.room.presentation.CircularProgressBar;
import com.rennenor.videochat.ui.room.presentation.LastStoryViewHolder;
import com.rennenor.videochat.ui.room.presentation.PandaDef;
import com.rennenor.videochat.ui.room.presentation.ParticipantAssigner;
import com.rennenor.videochat.ui.room.presentation.ParticipantsView;
import com.rennenor.videochat.ui.room.presentation.PingViewAssigner;
import com.rennenor.videochat.ui.room.presentation.PingViewHolder;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;
import com.rennenor.videochat.ui.room.presentation.ViewGalleryPageHolder;
import com.rennenor.videochat.ui.room.presentation.ViewStoriesPageHolder;
import com.rennenor.videochat.ui.util.AlphaVisibilityController;
import com.rennenor.videochat.ui.util.TextViewFontSetter;
import com.rennenor.videochat.ui.util.UiUtils;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Serves as both the presenter's view and its own lifecycle listener. The presenter exists from
 * onCreate, but every holder and bound view stays null until onCreateView and onViewCreated have
 * run, so the view methods below only work after that point.
 */
public class RoomFragment extends BaseFragment implements RoomContract.View, LifecycleListener<Fragment> {

    private static final String TAG = LogUtils.makeLogTag( RoomFragment.class );

    /**
     * Video surface. It is paused and resumed with the conference, passes its touch gestures to
     * the presenter, and serves as the anchor that startGame uses to place the game WebView in
     * root's child order.
     */
    @BindView(R.id.glSurfaceView)
    GLSurfaceView glSurfaceView;

    /**
     * Parent layout into which startGame inserts the game WebView and from which clearGame removes
     * it.
     */
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.roomInfoTopBackground)
    View roomInfoTopBackground;
    @BindView(R.id.roomInfoBottomBackground)
    View roomInfoBottomBackground;
    @BindView(R.id.roomName)
    TextView roomName;
    /**
     * Shown and hidden together with roomName by showRoomName.
     */
    @BindView(R.id.roomInfoLinkRoomName)
    View linkRoomName;
    @BindView(R.id.roomStatistics)
    TextView roomStatistics;

    @BindView(R.id.roomInfoButtonExit)
    ImageButton roomInfoButtonExit;
    @BindView(R.id.roomInfoButtonAudioDevice)
    ImageButton roomInfoButtonAudioDevice;
    @BindView(R.id.roomInfoButtonLong)
    View roomInfoButtonLong;

    /**
     * Eight horizontal buttons passed to buttonsPanelHolder, which fills them from the
     * RoomButtonDef list the presenter supplies.
     */
    @BindViews({R.id.roomInfoButton0, R.id.roomInfoButton1, R.id.roomInfoButton2, R.id.roomInfoButton3,
            R.id.roomInfoButton4, R.id.roomInfoButton5, R.id.roomInfoButton6, R.id.roomInfoButton7})
    List<ImageButton> roomInfoButtons;
    @BindView(R.id.roomInfoButtonsPanel)
    View roomInfoButtonsPanel;
    /**
     * Three vertical buttons managed by buttonsPanelHolderVertical in the same way as the
     * horizontal panel.
     */
    @BindViews({R.id.roomInfoVerticalButton0, R.id.roomInfoVerticalButton1, R.id.roomInfoVerticalButton2})
    List<ImageButton> roomInfoVerticalButtons;
    @BindView(R.id.roomInfoVerticalButtonsPanel)
    View roomInfoVerticalButtonsPanel;

    @BindView(R.id.roomInfoParticipantsCount)
    TextView roomInfoParticipantsCount;
    /**
     * Its selected state follows setRoomInfoSelected, and its visibility always matches
     * roomInfoParticipantsCount through showRoomInfoSelection.
     */
    @BindView(R.id.roomInfoSelectionMode)
    View roomInfoSelectionMode;
    @BindView( R.id.roomInfoParticipantsView )
    ParticipantsView participantsView;

    /**
     * The background drawable's level holds the current PandaDef ordinal; setRoomInfoPanda writes
     * it and the click handlers read it back.
     */
    @BindView( R.id.roomInfoPanda )
    View roomInfoPanda;
    @BindView( R.id.roomInfoPandaBubble )
    TextView roomInfoPandaBubble;

    @BindView( R.id.roomInfoPingMessage )
    TextView roomInfoPingMessage;
    @BindView( R.id.roomInfoPingParticipant )
    View roomInfoPingParticipant;
    @BindView( R.id.roomInfoPingParticipantStub )
    ImageView roomInfoPingParticipantStub;
    @BindView( R.id.roomInfoPingParticipantAvatar )
    ImageView roomInfoPingParticipantAvatar;
    @BindView( R.id.roomInfoPingProgressBar )
    CircularProgressBar roomInfoPingProgressBar;

    /**
     * Created in onCreate. The gesture and back-press paths still check it for null before using
     * it.
     */
    private RoomContract.Presenter presenter;

    /**
     * Host activity, cast in onAttach. Error display, pickers, dialogs and activity-context work
     * are all delegated to it.
     */
    private MainContract.PresentersBridge presentersBridge;

    private ButtonsPanelHolder buttonsPanelHolder;
    private ButtonsPanelHolder buttonsPanelHolderVertical;
    private ButtonViewHolder roomLongButtonHolder;
    private PingViewHolder pingViewHolder;
    private LastStoryViewHolder lastStoryViewHolder;

    private AddStoryPageHolder addStoryPageHolder;
    private ViewStoriesPageHolder viewStoriesPageHolder;
    private ViewGalleryPageHolder viewGalleryPageHolder;

    /**
     * Fade controllers built in onViewCreated; together with bottomBackgroundVisibilityController,
     * they show or hide their views with optional alpha animation and duration.
     */
    private AlphaVisibilityController participantsVisibilityController;
    private AlphaVisibilityController bottomBackgroundVisibilityController;

    /**
     * Null whenever no game is loaded. startGame creates it and clearGame destroys it and resets
     * it to null.
     */
    private WebView gameView;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // getActivity() is non-null here because onAttach always runs before onCreate, and
        // createPresenter depends on the activity and its application.
        presenter = createPresenter();
        // Passes this fragment, wrapped in a ChainLifecycleListener, to setLifecycleListener;
        // onLifecycleEvent below reacts to the Resume, Pause and Destroy events it delivers.
        setLifecycleListener( new ChainLifecycleListener<>( this ) );
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );

        try
        {
            // A host that does not implement PresentersBridge makes attachment fail with a
            // ClassCastException that carries the context's description.
            presentersBridge = ( MainContract.PresentersBridge )context;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException( context.toString() + " must implement MainContract.View" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Initialises TextViewFontSetter with the context before inflation; setRoomInfoSelected
        // later uses it to switch the participant count's font.
        TextViewFontSetter.init( getContext() );

        // Passes attachToRoot false because the fragment framework attaches the returned view to
        // the container itself.
        View v = LayoutInflater.from( getActivity() ).inflate( R.layout.room_fragment, container, false );
        // Fills every @BindView and @BindViews field; until this call they are all null.
        ButterKnife.bind( this, v );
        return v;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        roomName.setOnClickListener( (v)-> presenter.onRoomNameClick() );
        // The panda's drawable level doubles as its state. For example, after setRoomInfoPanda
        // stores ordinal 2, a click passes PandaDef.values()[2], the third constant. A level
        // outside the enum's range would throw ArrayIndexOutOfBoundsException.
        roomInfoPanda.setOnClickListener( v -> presenter.onPandaClick( PandaDef.values()[roomInfoPanda.getBackground().getLevel()] ) );
        roomInfoPandaBubble.setOnClickListener( v -> presenter.onPandaBubbleClick( PandaDef.values()[roomInfoPanda.getBackground().getLevel()] ) );

        // The exit button ends the conference with the USER_BACK_BUTTON reason; the audio-device
        // and long buttons send fixed RoomButtonDef ids to the shared onButtonClick.
        roomInfoButtonExit.setOnClickListener( (v)-> presenter.exitFromConference( RoomContract.PresenterListener.ExitReason.USER_BACK_BUTTON ) );
        roomInfoButtonAudioDevice.setOnClickListener( (v)-> presenter.onButtonClick( RoomButtonDef.AUDIO_DEVICE.id ) );
        roomInfoButtonLong.setOnClickListener( (v)-> presenter.onButtonClick( RoomButtonDef.INVITE.id ) );

        // The participants strip starts hidden and the bottom background starts visible, both set
        // without animation so nothing fades on first display.
        participantsVisibilityController = new AlphaVisibilityController( participantsView );
        participantsVisibilityController.setVisible( false, false );

        bottomBackgroundVisibilityController = new AlphaVisibilityController( roomInfoBottomBackground );
        bottomBackgroundVisibilityController.setVisible( true, false );

        // The presenter handles participant events, so it must also satisfy ParticipantsView's
        // listener type.
        participantsView.setListener( presenter );

        // The horizontal and vertical panels share the ButtonsPanelHolder class and both report
        // clicks to the presenter.
        buttonsPanelHolder = new ButtonsPanelHolder( roomInfoButtonsPanel, roomInfoButtons, presenter );
        buttonsPanelHolderVertical = new ButtonsPanelHolder( roomInfoVerticalButtonsPanel, roomInfoVerticalButtons, presenter );
        roomLongButtonHolder = new ButtonViewHolder( presenter, roomInfoButtonLong );
        pingViewHolder = new PingViewHolder( roomInfoPingMessage, roomInfoPingParticipant, roomInfoPingParticipantStub, roomInfoPingParticipantAvatar, roomInfoPingProgressBar );
        // This holder and the three page holders get the whole root view to find their own
        // children; the page holders are also what the page-view getters below return.
        lastStoryViewHolder = new LastStoryViewHolder( view, presenter );

        addStoryPageHolder = new AddStoryPageHolder( getActivity(), view, presenter );
        viewStoriesPageHolder = new ViewStoriesPageHolder( getActivity(), view, presenter );
        viewGalleryPageHolder = new ViewGalleryPageHolder( getActivity(), view, presenter );

        // Called after every holder is built, so any view method the presenter calls from here
        // finds its holder already set.
        presenter.init( glSurfaceView );
        configureSurfaceListener();
    }

    @Override
    public void onHiddenChanged( boolean hidden )
    {
        super.onHiddenChanged( hidden );

        // Hiding pauses the conference and also sets the GL surface to GONE; showing it again
        // resumes and makes the surface visible.
        if ( hidden )
        {
            LogUtils.LOGD(TAG, "Pause conference on hidden");
            doPauseConference( true );
        }
        else
        {
            LogUtils.LOGD(TAG, "Resume conference on show");
            doResumeConference();
        }
    }

    @Override
    public void onLifecycleEvent( Fragment fragment, LifecycleListener.Event event )
    {
        switch ( event )
        {
            case Resume :
                // Resume is skipped while the fragment is hidden, so a hidden room stays paused
                // until onHiddenChanged(false) resumes it.
                if ( !isHidden() )
                {
                    LogUtils.LOGD(TAG, "Resume conference on resume");
                    doResumeConference();
                }
                break;
            case Pause :
                // A plain Pause keeps the GL surface visible, unlike pausing on hide.
                LogUtils.LOGD(TAG, "Pause conference on pause");
                doPauseConference( false );
                break;
            case Destroy :
                LogUtils.LOGD(TAG, "Destroy conference");
                presenter.destroy();
                break;
        }
    }

    @Override
    public RoomContract.Presenter getPresenter()
    {
        return presenter;
    }

    /**
     * Returns the holder built in onViewCreated, which is null before then; the same applies to
     * the two getters that follow.
     */
    @Override
    public RoomContract.AddStoryPageView getAddStoryPageView()
    {
        return addStoryPageHolder;
    }

    @Override
    public RoomContract.ViewStoriesPageView getShowStoriesPageView()
    {
        return viewStoriesPageHolder;
    }

    @Override
    public RoomContract.ViewGalleryPageView getShowGalleryPageView()
    {
        return viewGalleryPageHolder;
    }

    @Override
    public Context getViewContext()
    {
        return getContext();
    }

    @Override
    public Activity getViewActivity()
    {
        return getActivity();
    }

    @Override
    public void runOnActivityContext( ActivityContextRunnable runnable )
    {
        presentersBridge.runOnActivityContext( runnable );
    }

    @Override
    public void showOperationError()
    {
        presentersBridge.showOperationError();
    }

    /**
     * Passes a fixed message key together with the error, so every conference error uses the same
     * alert text key.
     */
    @Override
    public void showConferenceError( AppError appError )
    {
        presentersBridge.showAppError( "room.connect.error.alert", appError );
    }

    /**
     * Media connection failures are shown with the same generic operation error as
     * showOperationError.
     */
    @Override
    public void showMediaConnectionError()
    {
        presentersBridge.showOperationError();
    }

    @Override
    public void showRoomExitError( String title, String message )
    {
        presentersBridge.showRoomExitError( title, message );
    }

    @Override
    public void showSelectAudioDeviceDialog( IAudioDeviceManager deviceManager )
    {
        presentersBridge.showSelectAudioDeviceDialog( deviceManager );
    }

    @Override
    public void showPingMessageDialog( PingToRoomRequestExtBean pingRequest )
    {
        presentersBridge.showPingMessageDialog( pingRequest );
    }

    /**
     * Returns the bridge's Maybe unchanged, so both the result and its completion behaviour are
     * the bridge's; the camera method works the same way.
     */
    @Override
    public Maybe<Bitmap> showSelectImageFromGallery( BusinessAnalyticsTracker.OpenGalleryFeature feature, int width, int height )
    {
        return presentersBridge.showSelectImageFromGallery( feature, width, height );
    }

    @Override
    public Maybe<Bitmap> showTakePhotoFromCamera( BusinessAnalyticsTracker.OpenCameraFeature feature, int width, int height )
    {
        return presentersBridge.showTakePhotoFromCamera( feature, width, height );
    }

    @Override
    public void showSelectGameDialog( int roomParticipantCount, int conferenceParticipantCount )
    {
        presentersBridge.showSelectGameDialog( roomParticipantCount, conferenceParticipantCount );
    }

    @Override
    public void hideStatusBar()
    {
        UiUtils.hideStatusBar( getActivity() );
    }

    @Override
    public void showStatusBar() {
        UiUtils.showStatusBar( getActivity() );
    }

    @Override
    public void showRoomInfoTopBackground( boolean visible )
    {
        // GONE rather than INVISIBLE, so a hidden background takes no layout space; most show
        // methods here follow the same rule.
        roomInfoTopBackground.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void showRoomInfoBottomBackground( boolean visible, boolean animated )
    {
        // Showing always happens at once. Hiding fades out over 1000 ms only when animated is
        // true.
        if ( visible )
            bottomBackgroundVisibilityController.setVisible( true, false );
        else
            bottomBackgroundVisibilityController.setVisible( false, animated, 1000L );
    }

    @Override
    public void showRoomInfoPanda( boolean visible )
    {
        roomInfoPanda.setVisibility( visible ? View.VISIBLE : View.GONE );
        roomInfoPandaBubble.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void setRoomInfoPanda( PandaDef pandaDef )
    {
        // Stores the ordinal as the drawable level, which the panda click handlers map back to a
        // PandaDef.
        roomInfoPanda.getBackground().setLevel( pandaDef.ordinal() );
    }

    @Override
    public void setRoomInfoSelected( boolean selected )
    {
        roomInfoSelectionMode.setSelected( selected );

        // Picks the selected or normal text style. API 23 and later use the single-argument
        // setTextAppearance, and older versions use the context overload. Any failure is logged
        // with the style id and ignored.
        int styleId =  selected ? R.style.RoomInfoParticipantsCountSelected : R.style.RoomInfoParticipantsCount;
        try
        {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                roomInfoParticipantsCount.setTextAppearance( styleId );
            else
                roomInfoParticipantsCount.setTextAppearance( getContext(), styleId );
        }
        catch( Exception e )
        {
            LogUtils.LOGE( TAG, "Error while get style: " + styleId, e );
        }

        // The font is set after the text appearance, so the bold or demi-bold face is what remains
        // on the view.
        if ( selected )
            TextViewFontSetter.setBoldFont( roomInfoParticipantsCount );
        else
            TextViewFontSetter.setDemiBoldFont( roomInfoParticipantsCount );
    }

    @Override
    public void setRoomInfoParticipantsCount( int count )
    {
        roomInfoParticipantsCount.setText( String.valueOf( count ) );
    }

    @Override
    public void showRoomInfoSelection( boolean visible )
    {
        // The selection indicator and the count always share one visibility.
        int visibility = visible ? View.VISIBLE : View.GONE;
        roomInfoSelectionMode.setVisibility( visibility );
        roomInfoParticipantsCount.setVisibility( visibility );
    }

    @Override
    public void showRoomInfoParticipants( boolean visible )
    {
        // This is the reverse of the bottom background: showing fades in over 500 ms, while hiding
        // is immediate and not animated.
        if ( visible )
            participantsVisibilityController.setVisible( visible, true, 500L );
        else
            participantsVisibilityController.setVisible( visible, false );
    }

    @Override
    public void setRoomInfoParticipants( List<ParticipantAssigner> assigners, Integer selfParticipantId )
    {
        participantsView.assign( assigners, selfParticipantId );
    }

    @Override
    public void showRoomName( boolean visible )
    {
        roomName.setVisibility( visible ? View.VISIBLE : View.GONE );
        linkRoomName.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void showExitButton( boolean visible )
    {
        roomInfoButtonExit.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void showAudioDeviceButton( AudioDevice device )
    {
        // A null device hides the button. It is selected for any value other than SPEAKER_PHONE,
        // null included, and activated only for BLUETOOTH. For example, BLUETOOTH gives visible,
        // selected and activated, while SPEAKER_PHONE gives visible with neither state.
        roomInfoButtonAudioDevice.setVisibility( device != null ? View.VISIBLE : View.GONE );
        roomInfoButtonAudioDevice.setSelected( device != AudioDevice.SPEAKER_PHONE );
        roomInfoButtonAudioDevice.setActivated( device == AudioDevice.BLUETOOTH );
    }

    @Override
    public void setRoomStatistics( String statistics )
    {
        roomStatistics.setText( statistics );
    }

    @Override
    public void showRoomStatistics( boolean visible )
    {
        roomStatistics.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void clearGame() {
        // Removes the view from root before destroying it, then clears the field so that showGame
        // becomes a no-op and the next startGame starts from a fresh view.
        if ( gameView != null )
        {
            root.removeView( gameView );
            gameView.destroy();
            gameView = null;
        }
    }

    @Override
    public void showGame( boolean visible ) {
        // Has no effect when no game is loaded.
        if ( gameView != null )
            gameView.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void updateParticipant( ParticipantAssigner assigner )
    {
        participantsView.update( assigner );
    }

    @Override
    public void setRoomLongButton( RoomButtonDef buttonDef )
    {
        roomLongButtonHolder.assignButton( buttonDef );
    }

    @Override
    public void showRoomLongButton( boolean visible )
    {
        roomLongButtonHolder.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

    @Override
    public void setRoomInfoButtons( List<RoomButtonDef> buttons )
    {
        buttonsPanelHolder.setRoomButtons( buttons );
    }

    @Override
    public void showRoomInfoButtons( boolean visible )
    {
        buttonsPanelHolder.showPanel( visible );
    }

    @Override
    public void setRoomInfoVerticalButtons( List<RoomButtonDef> buttons )
    {
        buttonsPanelHolderVertical.setRoomButtons( buttons );
    }

    @Override
    public void showRoomInfoVerticalButtons( boolean visible )
    {
        buttonsPanelHolderVertical.showPanel( visible );
    }

    @Override
    public void showRoomInfoPing( boolean visible )
    {
        pingViewHolder.setVisibility( visible );
    }

    @Override
    public void setRoomInfoPing( PingViewAssigner assigner )
    {
        // The assigner writes its data into the ping holder itself rather than the fragment
        // setting each field.
        assigner.assign( pingViewHolder );
    }

    @Override
    public void showRoomInfoButtonStory( boolean visible )
    {
        lastStoryViewHolder.show( visible );
    }

    @Override
    public void setRoomInfoButtonStoryState( StoryBean storyBean, Boolean hasAvatar )
    {
        lastStoryViewHolder.setState( storyBean, hasAvatar );
    }

    @Override
    public void showLockRoomDialog( boolean lock, List<Long> roomIds, BusinessAnalyticsTracker.RoomActionType roomActionType, Runnable onConfirm, Runnable onCancel )
    {
        // lock asks to lock, otherwise to unlock; roomIds are the rooms to change.
        presentersBridge.runOnActivityContext( activity -> new AlertDialog.Builder( activity )
                .setTitle( lock ? R.string.dialog_room_lock_title : R.string.dialog_room_unlock_title )
                .setMessage( lock ? R.string.dialog_room_lock_message : R.string.dialog_room_unlock_message )
                .setNegativeButton( R.string.dialog_room_lock_button_cancel, null )
                .setPositiveButton( lock ? R.string.dialog_room_lock_button_ok : R.string.dialog_room_unlock_button_ok, ( dialog, which ) -> {
                    // Posts one request per room id, and an empty list posts nothing. For example,
                    // three ids post three requests, each with multiSelection true because the
                    // list size is greater than 1; a single id posts one request with
                    // multiSelection false.
                    for ( Long roomId : roomIds )
                    {
                        LockRoomRequestExtBean request = new LockRoomRequestExtBean();
                        request.setRoomId( roomId );
                        request.setLock( lock );
                        request.setMultiSelection( roomIds.size() > 1 );
                        request.setRoomActionType( roomActionType );
                        // Requests go through the presenter's application bus rather than being
                        // sent from the fragment.
                        presenter.getAppBus().postOverBackground( request );
                    }
                } )
                .show() );
    }


    @Override
    public void showExitFromConferenceDialog()
    {
        presentersBridge.showExitFromConferenceDialog();
    }

    @Override
    public void setRoomName( String roomName )
    {
        // A null name is ignored, and so is a name equal to the text already shown, which avoids a
        // needless re-layout.
        if ( roomName != null && !roomName.equals( this.roomName.getText().toString() ) )
        {
            this.roomName.setText( roomName );
            // Re-toggle visibility so the view is laid out again with the new text
            if ( this.roomName.getVisibility() == View.VISIBLE )
            {
                this.roomName.setVisibility( View.GONE );
                this.roomName.setVisibility( View.VISIBLE );
            }
        }
    }

    @Override
    public void processOnBackPressed()
    {
        // Ignored until the presenter exists.
        if ( presenter != null )
            presenter.processOnBackPressed();
    }

    @Override
    public void startGame( Html5GameConfig gameConfig, RoomContract.GameLoadingCallback gameLoadingCallback ) {
        // Any previous game is torn down first, so at most one game WebView is ever in root.
        clearGame();
        // Loading time is measured from here, so it includes creating and configuring the WebView
        // as well as the page load itself.
        final long startTime = System.currentTimeMillis();
        gameView = new WebView( getContext() );
        gameView.getSettings().setJavaScriptEnabled( true );
        gameView.setWebViewClient( new WebViewClient()
        {
            // A failed load also ends in onPageFinished; only the first outcome is reported.
            private boolean reported;

            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
            {
                // Reports the error code. If an error arrives at 300 ms, the callback gets (300,
                // code), and the later onPageFinished is dropped.
                report( errorCode );
            }

            @Override
            public void onPageFinished( WebView view, String url )
            {
                // A null code means the page finished without an error having been reported first.
                report( null );
            }

            private void report( Integer errorCode )
            {
                if ( !reported )
                {
                    reported = true;
                    gameLoadingCallback.gameLoadingFinished( System.currentTimeMillis() - startTime, errorCode );
                }
            }
        } );
        // Placed just above the video surface, under the room controls.
        root.addView( gameView, root.indexOfChild( glSurfaceView ) + 1, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        // Loading starts only after the view is in the hierarchy and its client is set, so both
        // outcomes reach the callback.
        gameView.loadUrl( gameConfig.getRemoteURL() );
    }

    private RoomPresenter createPresenter()
    {
        // Assumes the application is a VideoChatApp and the activity a PermissionChecker;
        // otherwise the casts throw ClassCastException.
        ApplicationComponent component = ((VideoChatApp)getActivity().getApplication()).component();

        RoomPresenter presenter = new RoomPresenter( this, (PermissionChecker)getActivity() );
        // Dependencies are injected after construction, so the constructor must not rely on
        // injected members.
        component.inject( presenter );

        return presenter;
    }

    private void configureSurfaceListener()
    {
        // onTouch always returns true, so the surface consumes every event and the detector sees
        // complete gesture sequences. Each handler checks the presenter before passing coordinates
        // to its surface event handler.
        glSurfaceView.setOnTouchListener( new View.OnTouchListener()
        {
            // Created once per listener, so the detector keeps its state between touch events,
            // which double-tap and fling detection need.
            private GestureDetectorCompat gestureDetector = new GestureDetectorCompat( getContext(), new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onSingleTapConfirmed( MotionEvent e )
                {
                    // onSingleTapConfirmed fires only when the tap did not become a double tap, so
                    // single and double taps never both reach the presenter.
                    if ( presenter != null )
                        presenter.getGLSurfaceEventHandler().handleSingleTapOnSurface( e.getX(), e.getY() );
                    return true;
                }

                @Override
                public boolean onDoubleTap( MotionEvent e )
                {
                    if ( presenter != null )
                        presenter.getGLSurfaceEventHandler().handleDoubleTapOnSurface( e.getX(), e.getY() );
                    return true;
                }

                @Override
                public void onLongPress( MotionEvent e )
                {
                    if ( presenter != null )
                        presenter.getGLSurfaceEventHandler().handleLongPressOnSurface( e.getX(), e.getY() );
                }

                @Override
                public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
                {
                    if ( presenter != null )
                        presenter.getGLSurfaceEventHandler().handleFlingOnSurface( e1, e2, velocityX, velocityY );
                    // The false return has no effect because onTouch ignores the detector's
                    // result.
                    return false;
                }
            });

            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                gestureDetector.onTouchEvent( event );
                return true;
            }
        } );
    }

    private void doResumeConference()
    {
        try
        {
            // Surface failures are swallowed so that the presenter still moves to the foreground.
            glSurfaceView.onResume();
            glSurfaceView.setKeepScreenOn( true );
        }
        catch ( Exception ignored )
        {
        }

        presenter.goToForeground();

        // Posted to the UI thread, and restores the visibility that doPauseConference(true)
        // removed.
        com.ralvilin.android.util.UiUtils.runOnUiThread(() -> glSurfaceView.setVisibility( View.VISIBLE ));
    }

    private void doPauseConference( boolean hideGLView )
    {
        try
        {
            // Surface failures are swallowed here too, so the presenter always moves to the
            // background.
            glSurfaceView.onPause();
            glSurfaceView.setKeepScreenOn( false );
        }
        catch ( Exception ignored )
        {
        }

        // Only the hide path passes true; a lifecycle Pause leaves the surface visible.
        if ( hideGLView )
            glSurfaceView.setVisibility( View.GONE );

        presenter.goToBackground();
    }
}
