/*
 * Starts MainActivity twice against the in-process server. The first start must sign up exactly
 * one new user and show the rooms list, and the second must sign in with the stored key and user,
 * adding neither a user nor a key.
 */
package com.rennenor.videochat;

import com.rennenor.videochat.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void launcherSignsUpShowsTheRoomsListAndSignsInAgainWithTheStoredUser() throws Exception {
        StubState state = AppHost.server().state;
        // Counted before the start, so the sign-up shows as exactly one more user.
        int users = state.users.size();
        MainActivity main = host.start(MainActivity.class);
        assertTrue(host.runUntil(() -> main.findViewById(R.id.recyclerView).isShown(), 10_000));
        assertTrue(host.texts().contains(main.getString(R.string.rooms_toolbar_title)));
        assertEquals(users + 1, state.users.size());

        // the launcher again, with the key and user the app stored: no second sign-up
        main.finish();
        // Keys are counted after the first start, so only the second start's additions would show.
        int keys = state.keys.size();
        host.start(MainActivity.class);
        assertEquals(users + 1, state.users.size());
        assertEquals(keys, state.keys.size());
    }
}
