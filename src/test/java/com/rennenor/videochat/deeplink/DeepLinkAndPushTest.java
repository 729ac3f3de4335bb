/*
 * Robolectric tests of how the app reaches a room from outside: deep-link intents to
 * DeepLinkActivity, Branch session data, the install referrer, the share chooser's callback,
 * notifications from a server ping and a push message, and the device token. A second user acts
 * through AppHost.server().device(...), a function that sends request beans to the server and
 * returns its responses. othersRoom and joinedRoom set the other, me and otherId fields that later
 * steps of a test rely on. Reads of the server's state are made under its lock, and waits poll
 * host.runUntil.
 */
package com.rennenor.videochat.deeplink;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.notification.NotificationType;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameRequestBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomRequestBean;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.fcm.FirebaseMessagingServiceImpl;
import com.rennenor.videochat.storage.LocalPreferencesManager;
import com.rennenor.videochat.ui.deeplink.DeepLinkActivity;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.room.RoomFragment;

import io.branch.referral.Branch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;
import java.util.function.Function;

import stub.server.StubState;

import static com.rennenor.videochat.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room links (deep link, Branch, install referrer), the invite chooser's callback, pushes and the device token. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkAndPushTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubState state;
    /**
     * This is the second user's request function. Each call of othersRoom replaces it with a new
     * user.
     */
    private Function<Object, Object> other;
    /**
     * me is set by joinedRoom and otherId by othersRoom; the push test needs both.
     */
    private long me, otherId;

    @Before
    public void setUp() throws Exception {
        state = AppHost.server().state;
        // Granted before each test so that joining a room does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Another user, signed up on their own device, and their new room's id. */
    private long othersRoom(String name) throws Exception {
        // device(null) starts with no user. The sign-up below creates one, and its random phone
        // uid makes each call a new user.
        other = AppHost.server().device(null);
        AnonymousSignUpRequestBean signUp = new AnonymousSignUpRequestBean();
        signUp.setPhoneUid(UUID.randomUUID().toString());
        otherId = ((AnonymousSignUpResponseBean) other.apply(signUp)).getUserBean().getId();
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName(name);
        // The other user creates the room, so the app's user is not a member yet.
        return ((CreateRoomResponseBean) other.apply(create)).getRoom().getId();
    }

    private MainActivity main() {
        // Null while another activity, such as DeepLinkActivity, is current.
        return host.current() instanceof MainActivity ? (MainActivity) host.current() : null;
    }

    private boolean roomShown() {
        MainActivity main = main();
        RoomFragment room = main == null ? null : (RoomFragment) main.getSupportFragmentManager().findFragmentByTag("room");
        return room != null && room.isVisible();
    }

    /** The user the app signed in as. */
    private long me() {
        // Returns -1 before sign-in, so lookups in the server's maps then find nothing instead of
        // throwing.
        UserBean user = ((VideoChatApp) app).component().getSignModel().getUserBean();
        return user == null ? -1 : user.getId();
    }

    @Test
    public void roomLinksJoinAndOpenTheRoomAndAnUnknownNameShowsTheError() throws Exception {
        // The nanoTime suffix keeps room names distinct between tests that share the server.
        String name = "Garden" + System.nanoTime();
        long roomId = othersRoom(name);
        // setClass sends the VIEW intent straight to DeepLinkActivity, with the room name in the
        // joinRoomName query parameter.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/join?joinRoomName=" + name))
                .setClass(app, DeepLinkActivity.class));
        assertTrue(host.runUntil(this::roomShown, 20_000));
        synchronized (state) {
            // members maps a room id to its members, keyed by user id.
            assertTrue(state.members.get(roomId).containsKey(me()));
        }

        String second = "Yard" + System.nanoTime();
        long secondId = othersRoom(second);
        // The current activity is kept so the wait below can require a new MainActivity for the
        // second link.
        MainActivity first = main();
        // This link uses a second form, with the room name as the last path segment.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chatapp.example/join/" + second))
                .setClass(app, DeepLinkActivity.class));
        assertTrue(host.runUntil(() -> main() != first && roomShown(), 20_000));
        synchronized (state) {
            assertTrue(state.members.get(secondId).containsKey(me()));
        }

        // A name no room has must end in the operation-error alert instead of a room.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chatapp.example/join/Nowhere" + System.nanoTime()))
                .setClass(app, DeepLinkActivity.class));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20_000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.msg_operation_error), message.getText().toString());
    }

    @Test
    public void branchSessionDataJoinsTheRoomAndAnInstallReferrerIsStored() throws Exception {
        String name = "Meadow" + System.nanoTime();
        long roomId = othersRoom(name);
        // Branch's test hook supplies this link as session data, which the app reads when it
        // starts.
        Branch.clickLinkForTests(Uri.parse("https://deeplinks.example/join?joinRoomName=" + name));
        host.start(MainActivity.class);
        assertTrue(host.runUntil(this::roomShown, 20_000));
        synchronized (state) {
            assertTrue(state.members.get(roomId).containsKey(me()));
        }

        // The broadcast is limited to the app's package, and its referrer extra is the room name
        // the app must store in local preferences.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", name));
        assertTrue(host.runUntil(() -> name.equals(LocalPreferencesManager.getReferrerRoomName(app)), 5_000));
    }

    /** The user's list with a room of another user in it; returns that room's id. */
    private long joinedRoom() throws Exception {
        MainActivity main = host.start(MainActivity.class);
        assertTrue(host.runUntil(() -> click(main.findViewById(R.id.btnPurchaseSkip)), 15_000));
        String name = "Porch" + System.nanoTime();
        // Read after the purchase screen has been handled, when the app has signed in.
        me = me();
        long roomId = othersRoom(name);
        JoinToRoomByNameRequestBean join = new JoinToRoomByNameRequestBean();
        join.setRoomName(name);
        // The join goes to the server through a device acting as the app's own user, so the app
        // learns of it only from a fresh list.
        AppHost.server().device(me).apply(join);
        main.finish();
        MainActivity again = host.start(MainActivity.class);
        RecyclerView rooms = again.findViewById(R.id.recyclerView);
        // The new activity's list must show at least one row, the joined room.
        assertTrue(host.runUntil(() -> rooms.getChildCount() > 0, 10_000));
        return roomId;
    }

    @Test
    public void theShareChoosersCallbackRecordsTheChosenApp() throws Exception {
        long roomId = joinedRoom();
        RecyclerView rooms = main().findViewById(R.id.recyclerView);
        // A long click on the first row brings up the room's actions, and the invite action is
        // then looked up in the window's decor view.
        rooms.getChildAt(0).performLongClick();
        assertTrue(host.runUntil(() -> click(main().getWindow().getDecorView().findViewById(R.id.action_invite)), 5_000));
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 10_000));
        synchronized (state) {
            // Inviting must create an invite hash on the server that maps to this room.
            assertTrue(state.inviteHashes.containsValue(roomId));
        }
        // the user picks an app in the chooser, which then sends the app's callback
        IntentSender callback = host.outside.get(0).getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // Sends the chooser's result sender with a chosen component, as the system chooser would.
        // The app must then log an Invite event with that package as destination.
        callback.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        assertTrue(host.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("registered event 'Invite'")
                && log.msg.contains("destination=com.example.chat")), 5_000));
    }

    private Notification shown(String text) {
        // Searches every posted notification by its text and returns null when none matches.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null" rather than throwing.
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    private boolean onServer(long me, long notificationId) {
        synchronized (state) {
            // The tests wait until the notification has left the user's list on the server.
            return state.notifications.get(me).stream().anyMatch(n -> n.getId() == notificationId);
        }
    }

    @Test
    public void aPingFromTheServerAndAPushMessageShowANotificationThatOpensTheRoom() throws Exception {
        long roomId = joinedRoom();
        MainActivity main = main();
        // Pausing and stopping the activity by hand takes the app out of view, so notifications
        // are posted instead of shown in the app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        // for 5 s after it stops showing, the app still counts as shown and shows no notification
        long stopped = System.currentTimeMillis();
        // Waits out those 5 s, with a 6 s limit.
        assertTrue(host.runUntil(() -> System.currentTimeMillis() > stopped + 5_000, 6_000));

        PingToRoomRequestBean ping = new PingToRoomRequestBean();
        ping.setRoomId(roomId);
        PingDataBean data = new PingDataBean();
        data.setScenario(PingDataBean.Scenario.WITH_MESSAGE);
        data.setMessage("Come in");
        ping.setData(data);
        // The other user pings the room with a message, and the server keeps a notification for
        // me.
        other.apply(ping);
        long pinged;
        synchronized (state) {
            // The first notification kept for the user is taken as this ping.
            pinged = state.notifications.get(me).get(0).getId();
        }
        // Passes only when the notification is posted and the server no longer lists it.
        assertTrue(host.runUntil(() -> shown("Come in") != null && !onServer(me, pinged), 10_000));
        assertEquals("Guest", shown("Come in").extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the same kind of notification, kept for the user while offline, comes as a push message
        NotificationBean kept = new NotificationBean();
        // nanoTime gives an id unlikely to clash with the server's own ids.
        kept.setId(System.nanoTime());
        kept.setUserId(me);
        kept.setType(NotificationType.PING_TO_ROOM);
        kept.setCreated(System.currentTimeMillis());
        kept.setReference1Id(roomId);
        kept.setReference2Id(0L);
        kept.setUserOriginatorId(otherId);
        synchronized (state) {
            // Added to the server's list so the same removal can be checked as for the ping.
            state.notifications.get(me).add(kept);
        }
        // The n_ entries carry the bean's fields as strings, plus the title and message the
        // notification must show.
        Bundle push = new Bundle();
        push.putString("n_id", String.valueOf(kept.getId()));
        push.putString("n_user_id", String.valueOf(me));
        push.putString("n_type", String.valueOf(kept.getType()));
        push.putString("n_time", String.valueOf(kept.getCreated()));
        push.putString("n_r1_id", String.valueOf(roomId));
        push.putString("n_r2_id", "0");
        push.putString("n_originator", String.valueOf(otherId));
        push.putString("n_collapse_id", "ping_" + roomId);
        push.putString("n_title", "Guest");
        push.putString("n_message", "Ring ring");
        // Robolectric builds the messaging service, and the message is handed to it directly.
        Robolectric.setupService(FirebaseMessagingServiceImpl.class).onMessageReceived(new RemoteMessage(push));
        assertTrue(host.runUntil(() -> shown("Ring ring") != null && !onServer(me, kept.getId()), 10_000));

        // Sending the content intent must open a new MainActivity that shows the room.
        shown("Ring ring").contentIntent.send();
        assertTrue(host.runUntil(() -> main() != main && roomShown(), 15_000));
    }

    @Test
    public void theDeviceTokenReachesTheServerAfterSignIn() throws Exception {
        host.start(MainActivity.class);
        // getResult() is read at once, so the token task must already be complete here.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // deviceTokens is keyed by user id; before sign-in, me() gives -1 and nothing matches.
        assertTrue(host.runUntil(() -> { synchronized (state) { return token.equals(state.deviceTokens.get(me())); } }, 10_000));
    }
}
