/*
 * Drives MainActivity through AppHost against the stub server and checks the rooms list screen:
 * listing, live marks, create and join by name, leaving by swipe or multi-select, renaming, invite
 * and copy-link sharing, a row's stories button, and the toolbar menu. Each test first calls
 * start, which skips the purchase promotion and records the signed-in user. Other users act
 * through server devices. Assertions read the server's StubState, mostly inside
 * synchronized(state) blocks. Waits use host.runUntil with a millisecond limit, and its boolean
 * result is asserted wherever a condition must come to hold in time.
 */
package com.rennenor.videochat.ui.rooms;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.model.UserConferenceState;
import com.rennenor.videochat.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stub.server.StubState;

import static com.rennenor.videochat.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms list screen's jobs, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoomsScreenTest {

    /**
     * Starts the activity, runs the app until conditions hold, draws frames, gathers screen texts
     * and intents sent out of the app, and is closed after each test.
     */
    private final AppHost host = new AppHost();
    private StubState state;
    private MainActivity main;
    private RecyclerView list;
    private long me;
    /**
     * Id of the user made by the latest otherWithRoom call; the tests that use it run that call
     * first.
     */
    private long other;

    @After
    public void tearDown() {
        host.close();
    }

    /** Starts the app and closes the first start's purchase promotion over the rooms list. */
    private void start() throws Exception {
        state = AppHost.server().state;
        main = host.start(MainActivity.class);
        // The click is retried until the skip button is shown and the click succeeds, so the
        // promotion can appear late.
        assertTrue(host.runUntil(() -> click(main.findViewById(R.id.btnPurchaseSkip)), 10_000));
        list = main.findViewById(R.id.recyclerView);
        assertTrue(host.runUntil(list::isShown, 10_000));
        // Read only after the promotion is gone, from the app's sign model, so it is the id the
        // server gave this device's user.
        me = ((VideoChatApp) main.getApplication()).component().getSignModel().getUserBean().getId();
    }

    /** A second user, on another device, with a room of its own; returns the room's id. */
    private long otherWithRoom(String name) throws Exception {
        // A device with no user yet; the anonymous sign-up on it creates the second user, and the
        // room created next belongs to that user.
        Function<Object, Object> device = AppHost.server().device(null);
        AnonymousSignUpRequestBean signUp = new AnonymousSignUpRequestBean();
        signUp.setPhoneUid("other-" + System.nanoTime());
        other = ((AnonymousSignUpResponseBean) device.apply(signUp)).getUserBean().getId();
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName(name);
        return ((CreateRoomResponseBean) device.apply(create)).getRoom().getId();
    }

    /** The other user's room, which it adds this user to. */
    private long addedToRoomOfOther(String name) throws Exception {
        long roomId = otherWithRoom(name);
        // The server adds this user to the other user's room; the wait below holds until the app
        // has received it and shows the row.
        AppHost.server().addToRoom(roomId, me, other);
        assertTrue(host.runUntil(() -> row(name) != null, 10_000));
        return roomId;
    }

    /** Creates a room from the create dialog; returns the dialog's name field as it held the name. */
    private String createRoom(String name) throws Exception {
        main.findViewById(R.id.btnFocusSearch).performClick();
        EditText field = dialog().findViewById(R.id.message);
        field.setText(name);
        // Read back after setText, so it is what the field actually kept; a name longer than the
        // length limit comes back cut to the limit.
        String typed = field.getText().toString();
        button(DialogInterface.BUTTON_POSITIVE);
        return typed;
    }

    /**
     * These permissions are needed by the tests that enter a room's conference screen.
     */
    private static void grantConferencePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void button(int which) throws Exception {
        ((AlertDialog) dialog()).getButton(which).performClick();
        // A runUntil whose condition is already true serves across this file as a short settle
        // step after a click.
        host.runUntil(() -> true, 1_000);
    }

    private boolean dialogShows(String text) {
        // True only for a dialog that is still showing and whose window texts include this exact
        // string.
        return dialog() != null && dialog().isShowing() && AppHost.texts(dialog().getWindow().getDecorView()).contains(text);
    }

    /**
     * Only rows currently attached to the RecyclerView are scanned, so a row scrolled out of view,
     * or one not yet bound, gives null.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The colour a row's front shows. */
    private static int front(View row) {
        // getCurrent picks the drawable for the view's present state, which is expected to be a
        // ColorDrawable; that is how a selected row's colour differs from an unselected one.
        return ((ColorDrawable) row.findViewById(R.id.frontView).getBackground().getCurrent()).getColor();
    }

    /** Drags a row sideways with the finger, as far as dx, the screen drawn as it moves. */
    private void swipe(String name, int dx) throws Exception {
        View row = row(name);
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Ten moves of dx/10 each, 10 ms apart, with a draw after every step. For example, dx 810
        // moves 81 px per step. A positive dx drags right (the leave dialog) and a negative one
        // drags left (the rename dialog).
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
            host.draw();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Taps the view showing the text in the activity's window (menu items of the action bar). */
    private void tapText(View view, String text) {
        // Every shown TextView with exactly this text is clicked, across the whole tree, so two
        // matching views both get clicked.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tapText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The shown button of the room screen's panel with the icon. */
    private View roomButton(int icon) {
        // The panel is absent until the room screen is shown, so this returns null then.
        ViewGroup panel = main.findViewById(R.id.roomInfoButtonsPanel);
        for (int i = 0; panel != null && i < panel.getChildCount(); i++) {
            View button = panel.getChildAt(i);
            if (button.isShown() && ((ImageView) button).getDrawable() != null
                    && ((ImageView) button).getDrawable().getConstantState() == main.getDrawable(icon).getConstantState()) {
                return button;
            }
        }
        return null;
    }

    private String hash(String room) {
        synchronized (state) {
            long roomId = room(room).getId();
            // Maps the room's name to its id, then to the invite hash that points at that id; get
            // throws if the server holds no hash for the room.
            return state.inviteHashes.entrySet().stream().filter(e -> e.getValue() == roomId).findFirst().get().getKey();
        }
    }

    private Intent chooser() {
        // The first chooser intent the app sent outside itself, or null if none has been sent yet.
        return host.outside.stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).findFirst().orElse(null);
    }

    private RoomBean room(String name) {
        synchronized (state) {
            return state.rooms.values().stream().filter(r -> r.getName().equals(name)).findFirst().orElse(null);
        }
    }

    private boolean member(String name) {
        synchronized (state) {
            Map<Long, ?> members = state.members.get(room(name).getId());
            // A room with no member map counts as not joined.
            return members != null && members.containsKey(me);
        }
    }

    @Test
    public void listShowsOwnRoomsAndARoomAnotherUserAddedThisOneToWithParticipantsAndLiveMark() throws Exception {
        start();
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName("Mine");
        // Made as this user directly through the server, not through the dialog.
        AppHost.server().device(me).apply(create);
        long theirs = addedToRoomOfOther("Theirs");
        assertTrue(host.runUntil(() -> row("Mine") != null, 5_000));
        assertTrue(host.texts().contains("Guest\nTheirs"));

        // the other user enters the conference of its room: live mark, 1 of the 2 members in it
        ConnectToRoomRequestBean connect = new ConnectToRoomRequestBean();
        connect.setRoomId(theirs);
        AppHost.server().device(other).apply(connect);
        // Only the other user is connected, out of its two members (itself and this user), so the
        // row is expected to read 1/2.
        assertTrue(host.runUntil(() -> host.texts().contains("1/2"), 10_000));
        // The live mark is an animated background on the title icon; a room with nobody connected
        // has none.
        assertTrue(row("Theirs").findViewById(R.id.titleIcon).getBackground() instanceof AnimationDrawable);
        assertNull(row("Mine").findViewById(R.id.titleIcon).getBackground());
    }

    @Test
    public void createRoomFromItsDialogRefusingAnEmptyNameAndCappingALongOne() throws Exception {
        start();
        int rooms = state.rooms.size();
        createRoom("   ");
        assertEquals(main.getString(R.string.dialog_room_create_empty_room_name), ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this waits the full 500 ms, giving a stray create request
        // time to reach the server before the count is compared.
        host.runUntil(() -> false, 500);
        assertEquals(rooms, state.rooms.size());

        int max = ((VideoChatApp) main.getApplication()).component().getVideoChatConfig().getRoomNameMaxLength();
        // The text is longer than the limit by construction, since the filler alone is max
        // characters long.
        String name = createRoom("Room with a name longer than the app lets one type " + "x".repeat(max));
        assertEquals(max, name.length());
        assertTrue(host.runUntil(() -> row(name) != null, 10_000));
        assertEquals(me, (long) room(name).getOwnerId());
        assertTrue(member(name));
    }

    @Test
    public void joinARoomByNameFromTheCreateDialog() throws Exception {
        start();
        otherWithRoom("Lobby");
        // Counted after the other user's Lobby exists, so an equal count below means the dialog
        // joined that room instead of creating a second one.
        int rooms = state.rooms.size();

        createRoom("Lobby");
        assertTrue(host.runUntil(() -> row("Lobby") != null, 10_000));
        assertTrue(member("Lobby"));
        assertEquals(rooms, state.rooms.size());
    }

    @Test
    public void leaveBySwipeWithUndoAndByMultiSelectWithoutUndo() throws Exception {
        start();
        for (String name : new String[] {"One", "Two", "Three"}) {
            createRoom(name);
            assertTrue(host.runUntil(() -> row(name) != null, 10_000));
        }
        // Three quarters of the list's width to the right opens the leave confirmation.
        swipe("One", list.getWidth() * 3 / 4);
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.home_leave_room_msg)), 5_000));
        button(DialogInterface.BUTTON_POSITIVE);
        // the undo snackbar's text is light on its dark background
        assertTrue(host.runUntil(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5_000));
        // Luminance above 0.5 means the text colour is on the light half of the scale.
        assertTrue(Color.luminance(((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getCurrentTextColor()) > 0.5f);
        assertTrue(host.runUntil(() -> click(main.findViewById(com.google.android.material.R.id.snackbar_action)), 5_000));
        // Waits the full second so that a leave still pending after the undo would have time to
        // reach the server.
        host.runUntil(() -> false, 1_000);
        assertTrue(row("One") != null && member("One"));

        // A long press starts multi-select with Two, and a plain click then adds Three; One stays
        // unselected.
        row("Two").performLongClick();
        row("Three").performClick();
        host.runUntil(() -> true, 1_000);
        // the selected rows look selected
        assertNotEquals(front(row("One")), front(row("Three")));
        // Delete appears as an action bar item, so it is found by its text in the window.
        tapText(main.getWindow().getDecorView(), main.getString(R.string.action_delete));
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.home_leave_rooms_msg)), 5_000));
        button(DialogInterface.BUTTON_POSITIVE);
        // no undo: when the snackbar times out the rows go and the server drops the user
        assertTrue(host.runUntil(() -> row("Two") == null && row("Three") == null, 10_000));
        assertTrue(host.runUntil(() -> !member("Two") && !member("Three"), 5_000));
        assertTrue(row("One") != null && member("One"));
    }

    @Test
    public void renameAsOwnerAndNonOwnerGetsOnlyOwnerCanRename() throws Exception {
        start();
        createRoom("Old name");
        assertTrue(host.runUntil(() -> row("Old name") != null, 10_000));
        // The leftward swipe asks to rename; the owner gets a rename dialog whose field takes the
        // new name.
        swipe("Old name", -list.getWidth() * 3 / 4);
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.dialog_room_rename_title)), 5_000));
        ((EditText) dialog().findViewById(R.id.message)).setText("New name");
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.runUntil(() -> row("New name") != null, 10_000));
        assertTrue(room("New name") != null && room("Old name") == null);

        addedToRoomOfOther("Not mine");
        swipe("Not mine", -list.getWidth() * 3 / 4);
        // The other user owns this room, so the same swipe is expected to show the only-owner
        // message.
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.dialog_room_rename_not_owner_message)), 5_000));
        assertTrue(room("Not mine") != null);  // not renamed
    }

    @Test
    public void inviteOpensTheShareChooserWithTheLinkOfTheServersInviteHash() throws Exception {
        start();
        createRoom("Party");
        assertTrue(host.runUntil(() -> row("Party") != null, 10_000));
        // The long press selects Party, which brings up the action bar's Invite item.
        row("Party").performLongClick();
        host.runUntil(() -> true, 1_000);
        tapText(main.getWindow().getDecorView(), main.getString(R.string.action_invite));
        assertTrue(host.runUntil(() -> chooser() != null, 10_000));
        Intent chooser = chooser();
        // The chooser wraps the share intent, whose text holds the room name in capitals and the
        // link built from the server's invite hash.
        assertEquals("Join me in the video room PARTY: https://chatapp.example/join/" + hash("Party"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyLinkInTheRoomPutsTheServersLinkOnTheClipboardAndShowsItsDialog() throws Exception {
        grantConferencePermissions();
        start();
        createRoom("Linked");
        // Creating the room is expected to open its conference screen with a GL surface.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.glSurfaceView) != null && main.findViewById(R.id.glSurfaceView).isShown(), 10_000));
        GLSurfaceView gl = main.findViewById(R.id.glSurfaceView);
        // The renderer is read from the view's private field, and surface creation and size are
        // then driven by hand so the room screen can get past its surface setup.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(gl, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        // Up to 20 s are allowed for the room's button panel to show the link button.
        assertTrue(host.runUntil(() -> click(roomButton(R.drawable.ic_link)), 20_000));
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.dialog_copylink_title)), 10_000));
        String link = "https://chatapp.example/join/" + hash("Linked");
        assertTrue(dialogShows("The room link is on the clipboard:\n" + link));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the link shown in the dialog.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storiesButtonOfARowOpensThatRoom() throws Exception {
        grantConferencePermissions();
        start();
        // the other user's room holds a story of its own (ids apart from the server's counter)
        long roomId = otherWithRoom("Tales");
        StoryBean story = new StoryBean();
        synchronized (state) {
            // A room id of 7, for example, gives story and resource ids of 100007.
            story.setId(roomId + 100_000);
            story.setRoomId(roomId);
            story.setUserId(other);
            story.setResourceId(roomId + 100_000);
            // Both fields get Long values.
            story.setElement(StoryBean.FIELD_STORY_TYPE, 0L);
            story.setCreated(System.currentTimeMillis());
            story.setElement(StoryBean.FIELD_OPTIONS, 0L);
            state.stories.put(story.getId(), story);
        }
        AppHost.server().addToRoom(roomId, me, other);
        // The row must be bound before its stories button can be clicked, so the lookup and the
        // click are retried together.
        assertTrue(host.runUntil(() -> row("Tales") != null && click(row("Tales").findViewById(R.id.showStories)), 10_000));
        VideoChatModel model = ((VideoChatApp) main.getApplication()).component().getVideoChatModel();
        // Passes once the model's state is a conference in that room and the room fragment is
        // visible.
        assertTrue(host.runUntil(() -> model.getCurrentState() instanceof UserConferenceState
                && roomId == ((UserConferenceState) model.getCurrentState()).getRoomId()
                && main.getSupportFragmentManager().findFragmentByTag("room") != null
                && main.getSupportFragmentManager().findFragmentByTag("room").isVisible(), 10_000));
    }

    @Test
    public void toolbarMenuReachesFeedbackDeleteProfileAndRestorePurchases() throws Exception {
        start();
        // with the shipped configuration: no Rate us, and Instagram
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Waits until the toolbar menu holds the item, as it may not be filled in at first.
        assertTrue(host.runUntil(() -> menu.findItem(R.id.action_instagram) != null, 5_000));
        assertFalse(menu.findItem(R.id.action_rate_us).isVisible());
        assertTrue(menu.findItem(R.id.action_instagram).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_send_feedback);
        assertTrue(host.runUntil(() -> dialog() != null && dialog().findViewById(R.id.feedbackText) != null, 5_000));
        // The feedback dialog is identified by its feedback text field and then dismissed.
        button(DialogInterface.BUTTON_NEGATIVE);

        shadowOf(main).clickMenuItem(R.id.action_delete_profile);
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.dialog_delete_profile_step1_message)), 5_000));
        // Cancelling at the first step leaves the profile in place.
        button(DialogInterface.BUTTON_NEGATIVE);

        shadowOf(main).clickMenuItem(R.id.action_restore_purchases);
        // The app is expected to show the nothing-to-restore dialog for this user.
        assertTrue(host.runUntil(() -> dialogShows(main.getString(R.string.dialog_purchase_restore_nothing_title)), 10_000));
    }
}
