/*
 * Robolectric tests of the room screen. enterRoom grants permissions, starts the app and skips the
 * promotion. Through the server's device functions (each takes a request bean and returns the
 * response bean), it then creates a room for the app's user, signs up Bob and joins him, by name
 * when bobAwaitsApproval is set and by id otherwise. Finally it restarts MainActivity, taps the
 * listed room and waits for the presenter to reach Connected. Controls drawn in GL are found by
 * drawing frames on the GL thread and probing the surface for a view port with the named action,
 * then dispatching touches at its centre.
 */
package com.rennenor.videochat.ui.room;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.CompositeRenderer;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.videchat.model.conference.Exit;
import com.ralvilin.videchat.model.notification.NotificationType;
import com.ralvilin.videchat.model.participant.ParticipantOption;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashRequestBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashResponseBean;
import com.ralvilin.videchat.model.room.RoomOption;
import com.ralvilin.videchat.model.services.UserServiceBean;
import com.ralvilin.videchat.model.services.UserServiceType;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.room.composite.CellModel;
import com.rennenor.videochat.ui.room.composite.ContextModel;
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import stub.server.StubState;

import static com.rennenor.videochat.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {

    private final AppHost host = new AppHost();
    /**
     * Bob's device appends pushes here while tests stream the list; CopyOnWriteArrayList lets a
     * stream run during writes without ConcurrentModificationException.
     */
    private final List<Object> bobPushes = new CopyOnWriteArrayList<>();
    private StubState state;
    private MainActivity main;
    private RoomFragment room;
    private GLSurfaceView gl;
    private GLSurfaceView.Renderer renderer;
    /**
     * Bob's device: requests applied to it act as Bob on the server.
     */
    private Function<Object, Object> bob;
    private long me, bobId, roomId;
    /**
     * Read by enterRoom, so a test must set it before calling enterRoom.
     */
    private boolean bobAwaitsApproval;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The user's room with Bob in it, made on their other devices, shows when the app starts again;
     * a tap on it opens the room, whose GL surface comes up, and the conference connects.
     */
    private void enterRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        state = AppHost.server().state;
        main = host.start(MainActivity.class);
        // click's boolean result drives runUntil, so the wait ends once the skip button exists and
        // takes the click.
        assertTrue(host.runUntil(() -> click(main.findViewById(R.id.btnPurchaseSkip)), 10_000));
        synchronized (state) {
            // The app's user is taken as the one with the largest id.
            me = Collections.max(state.users.keySet());
            if (bobAwaitsApproval) {
                // zoom, which a tap on a cell checks, granted as only test code may (no purchase does)
                UserServiceBean zoom = new UserServiceBean();
                zoom.setServiceType(UserServiceType.ZOOM);
                zoom.setExpired(null); // never expires
                // Replaces any services the server listed for the user with the single zoom grant.
                state.services.put(me, Collections.singletonList(zoom));
            }
        }
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName("Garden " + me);
        // device(me) acts as another device of the app's user, so the room is made outside the
        // app.
        roomId = ((CreateRoomResponseBean) AppHost.server().device(me).apply(create)).getRoom().getId();
        // A device with no user yet; its pushes are collected in bobPushes.
        bob = AppHost.server().device(null, bobPushes);
        // The phone uid includes the app user's id, so each test signs up its own Bob.
        bobId = signUp(bob, "bob-" + me);
        JoinToRoomRequestBean join = new JoinToRoomRequestBean();
        join.setRoomId(roomId);
        JoinToRoomByNameRequestBean byName = new JoinToRoomByNameRequestBean();
        byName.setRoomName("Garden " + me);
        // The moderation test, the one that sets bobAwaitsApproval, later expects a "?" on Bob's
        // cell after this join by name.
        bob.apply(bobAwaitsApproval ? byName : join);
        // The app is restarted so that its rooms list loads the room made on the other devices.
        main.finish();
        main = host.start(MainActivity.class);
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        host.tapFirstRow(rooms);
        // Assigning inside the lambda keeps polling until the fragment tagged "room" exists and
        // has a view.
        assertTrue(host.runUntil(() -> (room = (RoomFragment) main.getSupportFragmentManager().findFragmentByTag("room")) != null
                && room.getView() != null, 10_000));
        gl = room.getView().findViewById(R.id.glSurfaceView);
        // The surface is hooked before the conference connects, so frames can be drawn as soon as
        // cells appear.
        renderer = host.surface(gl);
        assertTrue(host.runUntil(() -> presenter().roomModel.getPresenterState().stateId == RoomPresenterState.Connected, 15_000));
    }

    private RoomPresenter presenter() {
        return (RoomPresenter) room.getPresenter();
    }

    /** The room button that shows the icon, or null. */
    private View button(int icon) {
        // Matches by the resource the button's drawable was created from and skips hidden buttons,
        // so a button hidden for the current state is never returned.
        for (ImageButton button : room.roomInfoButtons) {
            if (button.isShown() && shadowOf(button.getDrawable()).getCreatedFromResId() == icon) {
                return button;
            }
        }
        return null;
    }

    /** The dialog, once it shows. */
    private AlertDialog dialog() throws Exception {
        // instanceof also rules out null, so the cast below cannot fail.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private long signUp(Function<Object, Object> device, String phoneUid) {
        AnonymousSignUpRequestBean signUp = new AnonymousSignUpRequestBean();
        signUp.setPhoneUid(phoneUid);
        return ((AnonymousSignUpResponseBean) device.apply(signUp)).getUserBean().getId();
    }

    /** The user enters the conference from their device; returns its id. */
    private String connects(Function<Object, Object> device, long userId) throws Exception {
        ConnectToRoomRequestBean connect = new ConnectToRoomRequestBean();
        connect.setRoomId(roomId);
        String conference = ((ConnectToRoomResponseBean) device.apply(connect)).getConferenceInitialize().getConferenceId();
        // Waits until the app's room model sees the user as a conference participant, not just
        // until the server answers.
        assertTrue(host.runUntil(() -> presenter().roomModel.getConferenceOtherParticipant(userId) != null, 5_000));
        return conference;
    }

    private boolean inConference(long userId) {
        synchronized (state) {
            StubState.Conference conference = state.conferences.get(roomId);
            // A user counts as in the conference when its ssrcs map has the user's id as a key.
            return conference != null && conference.ssrcs.containsKey(userId);
        }
    }

    /** Taps the "?" on the user's cell, once it shows, then the moderation view's button ("yes" or "no"). */
    private void moderate(long userId, String button) throws Exception {
        GLContext context = ((CompositeRenderer) renderer).getGLContext();
        int[] cell = {-1};
        assertTrue(host.runUntil(() -> {
            // Cells 0 to 11 are checked through their "cell_<i>_cell" attributes. A match needs
            // the user, the need-moderation flag, and moderation enabled in the context's model,
            // which depends on the zoom grant.
            for (int i = 0; i < 12; i++) {
                CellModel model = context.getAttribute("cell_" + i + "_cell");
                if (model != null && model.getParticipantId() == userId && model.isNeedModerate()
                        && ((ContextModel) context.getAttribute("model")).isModerationEnabled(context)) {
                    cell[0] = i;
                    return true;
                }
            }
            return false;
        }, 5_000));
        // Tapping the cell opens the moderation view; the view zooms on the user in cell 0.
        tap("track_cell_" + cell[0]);
        // the view opens zoomed on the user, in the first cell
        tap("moderation_" + button + "_cell_0");
    }

    /** Taps the middle of the GL target of the action (its listener's view port), as the last frames drew it. */
    private void tap(String action) throws Exception {
        // Retries for up to 5 s. Each pass draws frames, then probes the surface every 10 px in
        // both directions, so a 100×50 surface is probed at 10 × 5 = 50 points. The first probe
        // whose view port carries the action is tapped at the view port's exact centre.
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; ) {
            frames();
            GLContext context = ((CompositeRenderer) renderer).getGLContext();
            for (int x = 0; x < gl.getWidth(); x += 10) {
                for (int y = 0; y < gl.getHeight(); y += 10) {
                    GLViewPortListener.ActionViewPort target = GLViewPortListener.getActionViewPort(context, x, y);
                    if (target != null && action.equals(target.action)) {
                        tap(target.viewPort.exactCenterX(), target.viewPort.exactCenterY(), 1);
                        return;
                    }
                }
            }
        }
        fail("no " + action + " drawn");
    }

    /** Draws frames on the GL thread, as the display would, and waits for them. */
    private void frames() throws Exception {
        // Three frames are queued; the latch counts down on the GL thread, and runUntil keeps the
        // main looper going until all three are drawn.
        CountDownLatch drawn = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            gl.queueEvent(() -> {
                renderer.onDrawFrame(null);
                drawn.countDown();
            });
        }
        assertTrue(host.runUntil(() -> drawn.getCount() == 0, 5_000));
    }

    /** Taps (twice for a double tap) on the GL surface and lets the gesture settle. */
    private void tap(float x, float y, int taps) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Each tap is a DOWN at t and an UP at t + 10; the next tap starts 100 ms later. For taps
        // = 2 that gives DOWN 0, UP 10, DOWN 100, UP 110.
        for (int i = 0; i < taps; i++, t += 100) {
            gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The condition never holds, so this just runs the host for 600 ms so that gesture
        // timeouts can pass; the false result is ignored.
        host.runUntil(() -> false, 600);
    }

    @Test
    public void tapARoomConnectsAndShowsWhoJoinsAndLeaves() throws Exception {
        enterRoom();
        assertTrue(inConference(me));
        // alone in the call: Bob, a member of the room, shows in the participants strip
        assertTrue(host.texts().contains(String.valueOf(bobId)));

        String conference = connects(bob, bobId);
        // Once Bob connects, the strip hides.
        assertTrue(host.runUntil(() -> !room.participantsView.isShown(), 5_000));
        ConferenceActionBean exit = new ConferenceActionBean();
        exit.setConferenceId(conference);
        exit.setActionType("exit");
        // An exit action with an empty JSON body, sent as Bob.
        exit.setConferenceActionJSON("{}");
        ConferenceActionRequestBean request = new ConferenceActionRequestBean();
        request.setConferenceAction(exit);
        bob.apply(request);
        // After Bob leaves, the model has no other participants and the strip lists him again.
        assertTrue(host.runUntil(() -> presenter().roomModel.getConferenceOtherParticipants().isEmpty()
                && host.texts().contains(String.valueOf(bobId)), 5_000));
        assertFalse(inConference(bobId));
    }

    @Test
    public void inCallControlsAskToBuyThenAudioDeviceAndExit() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A wired headset as output device gives the audio device dialog a choice besides the
        // speaker.
        shadowOf(audio).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        enterRoom();
        // mute, video off and flip camera are paid services: unpaid, each opens the purchase screen
        for (int icon : new int[]{R.drawable.ic_mic, R.drawable.ic_video_on, R.drawable.ic_flip_camera}) {
            // For each unpaid control, the click opens the purchase screen; skipping returns to
            // the room and the button shows again.
            assertTrue(click(button(icon)));
            assertTrue(host.runUntil(() -> click(main.findViewById(R.id.btnPurchaseSkip)), 10_000));
            assertTrue(host.runUntil(() -> button(icon) != null, 5_000));
        }
        // None of the three clicks changed local audio or video.
        assertTrue(presenter().mediaManager.isLocalAudioEnabled() && presenter().mediaManager.isLocalVideoEnabled());

        // in a call with a headset plugged in: the audio device button picks the speaker phone
        connects(bob, bobId);
        assertTrue(host.runUntil(() -> click(room.roomInfoButtonAudioDevice), 5_000));
        // The audio device button stays selected while its dialog is open.
        assertTrue(room.roomInfoButtonAudioDevice.isSelected());
        AlertDialog dialog = dialog();
        int speaker = 0;
        // Finds the list position of "SPEAKER_PHONE" by walking the items from 0.
        while (!"SPEAKER_PHONE".equals(dialog.getListView().getItemAtPosition(speaker))) {
            speaker++;
        }
        shadowOf(dialog.getListView()).performItemClick(speaker);
        // Choosing the speaker turns the speakerphone on and deselects the button.
        assertTrue(host.runUntil(() -> audio.isSpeakerphoneOn() && !room.roomInfoButtonAudioDevice.isSelected(), 5_000));

        // back asks, and exit leaves the conference for the rooms list
        main.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exit hides the room fragment and shows the rooms list, and the server then drops the
        // user from the conference.
        assertTrue(host.runUntil(() -> room.isHidden() && main.findViewById(R.id.recyclerView).isShown(), 10_000));
        assertTrue(host.runUntil(() -> !inConference(me), 5_000));
    }

    @Test
    public void pingWhileAloneNotifiesTheOthersAndMessageIsPaid() throws Exception {
        enterRoom();
        // the ping view shows while the ping goes out; a rooms refresh that rebuilds the bar first
        // takes it away, and the user taps again
        assertTrue(host.runUntil(() -> room.roomInfoPingParticipant.isShown()
                || click(button(R.drawable.ic_phone_call)) && false, 10_000));
        assertTrue(host.runUntil(() -> {
            synchronized (state) {
                // The server stores a PING_TO_ROOM notification for Bob with the app's user as
                // originator, and also pushes it to Bob's device.
                for (NotificationBean n : state.notifications.getOrDefault(bobId, Collections.emptyList())) {
                    if (n.getType() == NotificationType.PING_TO_ROOM && n.getUserOriginatorId() == me) {
                        return true;
                    }
                }
                return false;
            }
        }, 5_000));
        assertTrue(bobPushes.stream().anyMatch(p -> p instanceof RoomActionBean
                && ((RoomActionBean) p).getActionType() == RoomActionBean.ActionType.PING_TO_ROOM));

        // a message is a paid service: unpaid, the purchase screen opens
        assertTrue(host.runUntil(() -> click(button(R.drawable.ic_message)), 15_000));
        assertTrue(host.runUntil(() -> main.findViewById(R.id.btnPurchaseSkip) != null
                && main.findViewById(R.id.btnPurchaseSkip).isShown(), 10_000));
    }

    @Test
    public void whoJoinsByNameOrLinkAwaitsModerationThenIsAcceptedOrDeclined() throws Exception {
        bobAwaitsApproval = true;
        enterRoom();
        // the app holds zoom once it has synced the user's services
        assertTrue(host.runUntil(() -> presenter().userServiceDataProvider.isUserServiceAvailable(UserServiceType.ZOOM).blockingGet(), 15_000));
        // Bob joined by the room's name: accepted
        connects(bob, bobId);
        moderate(bobId, "yes");
        assertTrue(host.runUntil(() -> {
            synchronized (state) {
                // Accepting clears SHOULD_BE_MODERATED on Bob's membership on the server.
                return !state.members.get(roomId).get(bobId).isOptionSet(ParticipantOption.SHOULD_BE_MODERATED);
            }
        }, 5_000));
        // and the "?" leaves his cell on this screen too
        assertTrue(host.runUntil(() -> !presenter().roomModel.isNeedModerate(bobId), 5_000));

        // Carol joins by an invite link: declined, she is blocked in the room and out of the call
        CreateRoomInviteHashRequestBean invite = new CreateRoomInviteHashRequestBean();
        invite.setRoomId(roomId);
        JoinToRoomByNameRequestBean byLink = new JoinToRoomByNameRequestBean();
        // The invite hash from the app user's other device is sent as the room name of a
        // join-by-name request.
        byLink.setRoomName(((CreateRoomInviteHashResponseBean) AppHost.server().device(me).apply(invite)).getHash());
        // Carol's pushes are collected in a list the test never reads.
        Function<Object, Object> carol = AppHost.server().device(null, new CopyOnWriteArrayList<>());
        long carolId = signUp(carol, "carol-" + me);
        carol.apply(byLink);
        connects(carol, carolId);
        moderate(carolId, "no");
        assertTrue(host.runUntil(() -> {
            synchronized (state) {
                // The server keys a block as "<roomId>/<userId>".
                return state.blocked.contains(roomId + "/" + carolId) && !inConference(carolId);
            }
        }, 5_000));
        // and this screen's room no longer lists her
        assertTrue(host.runUntil(() -> presenter().userRoomsModel.getParticipantInfo(roomId, carolId) == null, 5_000));

        // three double taps on Bob's cell, the upper half, kick him
        frames();
        for (int i = 0; i < 3; i++) {
            // Taps at the horizontal centre, a quarter of the way down, which lies in the upper
            // half where Bob's cell is.
            tap(gl.getWidth() / 2f, gl.getHeight() / 4f, 2);
        }
        assertTrue(host.runUntil(() -> presenter().roomModel.getConferenceOtherParticipants().isEmpty(), 5_000));
        assertFalse(inConference(bobId));
        // Bob's device received an exit action whose JSON parses to an Exit with reason 1.
        assertTrue(bobPushes.stream().anyMatch(p -> p instanceof ConferenceActionBean
                && "exit".equals(((ConferenceActionBean) p).getActionType())
                && new Gson().fromJson(((ConferenceActionBean) p).getConferenceActionJSON(), Exit.class).getReason() == 1));
    }

    @Test
    public void lockAndUnlockTheRoom() throws Exception {
        enterRoom();
        // no view carries a LOCK button: its click, as the room's buttons report it
        for (boolean lock : new boolean[]{true, false}) {
            // Sent straight to the presenter, as a button click would report it; the confirmation
            // dialog follows.
            room.getPresenter().onButtonClick(RoomButtonDef.Id.LOCK);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The first pass locks the room and the second unlocks it, and the app's rooms model
            // follows each change.
            assertTrue(host.runUntil(() -> presenter().userRoomsModel.isRoomLocked(roomId) == lock, 10_000));
            synchronized (state) {
                assertEquals(lock, state.lockedRooms.contains(roomId));
                // On the server, a locked room is in lockedRooms and lacks the PUBLIC option, and
                // an unlocked one is the reverse.
                assertEquals(!lock, state.rooms.get(roomId).isOptionSet(RoomOption.PUBLIC));
            }
        }
        // Counts Bob's pushes whose action type lies from LOCK_ROOM to UNLOCK_ROOM inclusive; one
        // lock and one unlock give 2.
        assertEquals(2, bobPushes.stream().filter(p -> p instanceof RoomActionBean
                && ((RoomActionBean) p).getActionType() >= RoomActionBean.ActionType.LOCK_ROOM
                && ((RoomActionBean) p).getActionType() <= RoomActionBean.ActionType.UNLOCK_ROOM).count());
    }

    @Test
    public void startAGameTellsTheOthersAndShowsIt() throws Exception {
        enterRoom();
        assertTrue(click(button(R.drawable.ic_dice)));
        assertTrue(host.runUntil(() -> bobPushes.stream().anyMatch(p -> p instanceof RoomActionBean
                && ((RoomActionBean) p).getActionType() == RoomActionBean.ActionType.STARTED_GAME), 5_000));
        // The game's WebView is expected as the child right after the GL surface in the room's
        // root.
        assertTrue(host.runUntil(() -> room.root.getChildAt(room.root.indexOfChild(gl) + 1) instanceof WebView
                && room.root.getChildAt(room.root.indexOfChild(gl) + 1).isShown(), 5_000));
        WebView game = (WebView) room.root.getChildAt(room.root.indexOfChild(gl) + 1);
        // Checks the page the WebView last loaded.
        assertEquals("https://games.chatapp.example/dice/", shadowOf(game).getLastLoadedUrl());
    }
}
