/*
 * Drives the app's network stack under Robolectric against the in-process StubServer that AppHost
 * starts. The test object registers on the app bus through bus(), and its two @BusSubscribe
 * handlers gather every CommandResponseBean and AppVersionWrongEvent into received. Each test then
 * polls that list through AppHost.runUntil while the main looper runs. A response is matched to
 * its request by identity, so each request must be a fresh bean. tearDown closes the host so that
 * activities and Koin do not carry over into the next test.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsResponseBean;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.wrong.WrongVersionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/** The app's network stack against the stand-in server: requests on the bus, and a too-old version. */
@RunWith(RobolectricTestRunner.class)
public class ServerStackTest {

    private final AppHost host = new AppHost();
    /**
     * CopyOnWriteArrayList lets the runUntil predicates stream this list while the handlers add to
     * it, without a ConcurrentModificationException.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        host.close();
    }

    @BusSubscribe
    public void on(CommandResponseBean response) {
        received.add(response);
    }

    @BusSubscribe
    public void on(AppVersionWrongEvent event) {
        received.add(event);
    }

    /**
     * Picks the first response whose getRequest() is this very request object (== rather than
     * equals); it yields null until the answer arrives, which is what the runUntil predicates test
     * for.
     */
    private CommandResponseBean response(Object request) {
        return (CommandResponseBean) received.stream().filter(r -> r instanceof CommandResponseBean
                && ((CommandResponseBean) r).getRequest() == request).findFirst().orElse(null);
    }

    @Test
    public void aCreatedRoomIsInTheNextRoomList() throws Exception {
        host.start(MainActivity.class);
        AppBus bus = bus();
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName("stack test room");
        // Sent over the bus rather than through a client call; the answer comes back as a
        // CommandResponseBean to on(CommandResponseBean).
        bus.postOverBackground(create);
        assertTrue(host.runUntil(() -> response(create) != null, 10_000));
        // The new room's id is kept so it can be looked for in the room list fetched next.
        long roomId = ((CreateRoomResponseBean) response(create)).getRoom().getId();
        GetUserRoomsRequestBean list = new GetUserRoomsRequestBean();
        bus.postOverBackground(list);
        assertTrue(host.runUntil(() -> response(list) != null, 10_000));
        // Passes only if some entry of the user's room list carries the created room's id.
        assertTrue(((GetUserRoomsResponseBean) response(list)).getRooms().getData().stream()
                .anyMatch(entry -> entry.getRoom().getId() == roomId));
    }

    @Test
    public void aTooOldVersionEndsInTheWrongVersionScreen() throws Exception {
        // Subscribes before the app starts, so a version event posted during launch reaches
        // on(AppVersionWrongEvent).
        bus();
        StubServer server = AppHost.server();
        try {
            // A minimum version that the app does not meet. The server is static and shared, so
            // the finally block puts back "0" even if start throws, letting later tests connect
            // normally.
            server.minAppVersion = "999";
            host.start(WrongVersionActivity.class);
        } finally {
            server.minAppVersion = "0";
        }
        assertTrue(received.stream().anyMatch(e -> e instanceof AppVersionWrongEvent));
    }

    @Test
    public void theServerClosingTheConnectionMakesTheAppConnectAgain() throws Exception {
        host.start(MainActivity.class);
        SignModel sign = ((VideoChatApp) RuntimeEnvironment.getApplication()).component().getSignModel();
        List<Object> connections = ReflectionHelpers.getField(AppHost.server(), "connections");
        // Waits for sign-in first, because online reads sign.getUserBean() and needs it non-null;
        // old is null here, so any connection of this user counts.
        assertTrue(host.runUntil(() -> sign.getUserBean() != null && online(connections, sign, null), 10_000));
        // A snapshot of the current connections, so that a later connection can be told apart from
        // these.
        List<Object> closed = new ArrayList<>(connections);
        for (Object connection : closed) {
            ReflectionHelpers.callInstanceMethod(connection, "close");
        }
        // Passes only once a connection outside the snapshot belongs to the same user, that is,
        // once the app has connected again by itself.
        assertTrue(host.runUntil(() -> online(connections, sign, closed), 10_000));
    }

    /** Whether the signed-in user has a connection on the server that is not one of the old ones. */
    private static boolean online(List<Object> connections, SignModel sign, List<Object> old) {
        return connections.stream().anyMatch(c -> (old == null || !old.contains(c))
                && sign.getUserBean().getId().equals(ReflectionHelpers.callInstanceMethod(c, "userId")));
    }

    private AppBus bus() {
        // Registering this instance makes its @BusSubscribe methods receive events. The bus comes
        // from the running application's component, so the application must already exist.
        AppBus bus = ((VideoChatApp) RuntimeEnvironment.getApplication()).component().getAppBus();
        bus.register(this);
        return bus;
    }
}
