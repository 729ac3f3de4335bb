/*
 * Robolectric tests that start MainActivity through AppHost against an in-process server and check
 * localization, configuration pushes, the rate-us alert, the Instagram menu item, denied
 * permissions, maintenance and analytics. Most tests call start(), which skips the purchase
 * promotion and waits for the rooms list. The room tests then go through createRoom and
 * conference, which share the main field, the server state and the surfaces counter. Every wait
 * polls host.runUntil with a timeout and fails the test through assertTrue when the condition
 * never holds. The host is closed after each test.
 */
package com.rennenor.videochat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.app.conf.model.property.ConfPropertyBean;
import com.ralvilin.app.conf.model.request.change.ChangeConfigurationRequestBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesResponseBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.maintenance.MaintenanceActivity;
import com.rennenor.videochat.ui.room.RoomFragment;
import com.rennenor.videochat.ui.room.RoomPresenterState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.StubServer;
import stub.server.StubState;

import static com.rennenor.videochat.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Localization, config sync, rate us, Instagram, permissions, maintenance and analytics, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host, closed in
     * tearDown.
     */
    private final AppHost host = new AppHost();
    /**
     * Copy-on-write, so the polling lambda in the analytics test can iterate the list while on()
     * adds to it.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();
    private MainActivity main;
    /**
     * Set by start(); inConference reads the conferences under this object's lock.
     */
    private StubState state;

    @After
    public void tearDown() {
        // Runs after every test, including a failing one.
        host.close();
    }

    /**
     * Only the analytics test registers this object on the app bus. Each
     * GetUserPropertiesResponseBean delivered after that is kept for its assertion.
     */
    @BusSubscribe
    public void on(GetUserPropertiesResponseBean response) {
        received.add(response);
    }

    /**
     * Casts the Robolectric application to VideoChatApp and looks the component up again on each
     * call.
     */
    private static ApplicationComponent component() {
        return ((VideoChatApp) RuntimeEnvironment.getApplication()).component();
    }

    /** Starts the app and closes the first start's purchase promotion over the rooms list. */
    private void start() throws Exception {
        state = AppHost.server().state;
        main = host.start(MainActivity.class);
        // runUntil polls click() until it returns true or 10 000 ms pass, so the skip button may
        // appear late. A false result fails the test.
        assertTrue(host.runUntil(() -> click(main.findViewById(R.id.btnPurchaseSkip)), 10_000));
        assertTrue(host.runUntil(() -> main.findViewById(R.id.recyclerView).isShown(), 10_000));
    }

    /** The create-room dialog of the rooms list, filled in and confirmed. */
    private void createRoom(String name) {
        // In this UI the search-focus button opens the create-room dialog; the analytics test sees
        // this tap logged as TapCreateRoomButton.
        main.findViewById(R.id.btnFocusSearch).performClick();
        // The dialog is read immediately as Robolectric's latest dialog, so the click above must
        // have opened it synchronously.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(name);
        // Callers wait for the outcome themselves; the rate-us test treats the room created here
        // as the first conference.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void serverStringsShowAndALocaleChangeSubscribesAgain() throws Exception {
        // There is no start() here, because only the localization supplier is needed and the
        // purchase promotion may stay up.
        main = host.start(MainActivity.class);
        LocalizationSupplier strings = component().getLocalizationModel().getSupplier();
        // The language-code string serves as the marker that the server's English strings have
        // loaded.
        assertTrue(host.runUntil(() -> "en".equals(strings.getString("rlt.localization.language_code")), 10_000));

        // Switching to German and broadcasting ACTION_LOCALE_CHANGED must make the supplier's
        // language code become de within 10 s.
        RuntimeEnvironment.setQualifiers("+de");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(host.runUntil(() -> "de".equals(strings.getString("rlt.localization.language_code")), 10_000));
        // A MainActivity built after the switch must show the German title of the rooms list.
        main.finish();
        host.start(MainActivity.class);
        assertTrue(host.texts().toString(), host.texts().contains("Räume"));
    }

    @Test
    public void aConfigurationPushChangesTheSettingsAndTheyPersist() throws Exception {
        host.start(MainActivity.class);
        VideoChatConfig config = component().getVideoChatConfig();
        // These are the values the server pushes at start for the handshake timeouts; the wait
        // needs the config to hold exactly this list.
        List<Long> pushed = Arrays.asList(4000L, 6000L, 8000L);
        assertTrue(host.runUntil(() -> pushed.equals(config.getHandshakeTimeouts()), 10_000));
        // Checked after the wait, when the pushed configuration is in place.
        assertEquals(32, config.getRoomNameMaxLength());
        // the next start reads them from the storage
        assertEquals(pushed, new VideoChatConfig(RuntimeEnvironment.getApplication()).getHandshakeTimeouts());

        // a value pushed as null goes back to the default, which is null here
        long updateId = 100;
        // Two pushes in order, the empty object and then null, each awaited before the next. Each
        // gets a new update id: 100 for the first, 101 for the second.
        for (String value : Arrays.asList("{}", null)) {
            ConfPropertyBean property = new ConfPropertyBean();
            property.setKey("invite_manager.configuration");
            property.setValue(value);
            ChangeConfigurationRequestBean change = new ChangeConfigurationRequestBean();
            change.setUpdateId(updateId++);
            change.setConfigurationProperties(new PList<>(Collections.singletonList(property)));
            // The change goes straight onto the app bus, where the config is expected to apply it.
            component().getAppBus().post(change);
            // Objects.equals lets the null round pass when getValue() returns null.
            assertTrue(host.runUntil(() -> Objects.equals(value, config.getInviteManagerConfiguration().getValue()), 5_000));
        }
    }

    /** A call: in the room (entered now from the list's first row), up, and left with back. */
    private void conference(boolean fromList) throws Exception {
        // fromList is false right after createRoom, which enters the room by itself; later rounds
        // re-enter from the first row.
        if (fromList) {
            RecyclerView rooms = main.findViewById(R.id.recyclerView);
            host.tapFirstRow(rooms);
        }
        // The room is up once the fragment tagged room exists and is visible.
        assertTrue(host.runUntil(() -> room() != null && room().isVisible(), 10_000));
        // surfaces counts the conferences of this test instance, so host.surface attaches the GL
        // view only in the first one.
        if (surfaces++ == 0) {
            host.surface(room().getView().findViewById(R.id.glSurfaceView));
        }
        // connected (back while connecting leaves without telling the server)
        assertTrue(host.runUntil(() -> inConference(true) && ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(room().getPresenter(), "roomModel"), "getPresenterState"), "stateId") == RoomPresenterState.Connected, 15_000));
        // back asks, and yes leaves the call
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        // Waits for a dialog other than the one that was latest before back, so an earlier dialog
        // is not mistaken for the confirmation.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != before, 5_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call has ended once the fragment is hidden and the server lists the user in no
        // conference.
        assertTrue(host.runUntil(() -> !room().isVisible() && inConference(false), 10_000));
    }

    /** Whether the server has this user in a conference (or not). */
    private boolean inConference(boolean in) {
        // This is the id of the signed-in user as the sign model holds it.
        long me = component().getSignModel().getUserBean().getId();
        // Read under the state's monitor, like the server state reads elsewhere in these tests.
        synchronized (state) {
            // True when the user's presence, meaning an ssrc entry under their id in any
            // conference, matches the requested value.
            return in == state.conferences.values().stream().anyMatch(c -> c.ssrcs.containsKey(me));
        }
    }

    private int surfaces;

    private RoomFragment room() {
        // Null until the room fragment has been added.
        return (RoomFragment) main.getSupportFragmentManager().findFragmentByTag("room");
    }

    /** The rate-us alert, if it shows now. */
    private AlertDialog rateUs() throws Exception {
        // The condition never holds, so this only runs the app for 1 s to let a pending alert
        // appear; the false result is ignored.
        host.runUntil(() -> false, 1_000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is a showing AppCompat alert whose message equals the rate-us
        // text; anything else gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() && main.getString(R.string.alert_rateUs_msg)
                .equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()) ? (AlertDialog) dialog : null;
    }

    @Test
    public void theRateUsAlertFollowsItsConfigurationAfterConferences() throws Exception {
        // Granted up front so that entering rooms does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        start();
        createRoom("Rate us");
        // the configuration skips the first two conferences
        conference(false);
        conference(true);
        // Conferences 1 and 2 are done, and the configuration skips both, so no alert appears.
        assertNull(rateUs());
        conference(true);
        // After the third conference the alert shows. Negative means later, so the fourth
        // conference must ask again.
        rateUs().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // later: the next conference asks again; never: no more
        conference(true);
        // The neutral button is never, so after the fifth conference no alert appears.
        rateUs().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        conference(true);
        assertNull(rateUs());
        // rate (from the menu): the store's page of the app
        shadowOf(main).clickMenuItem(R.id.action_rate_us);
        // The menu item still opens the alert after never; positive leads to the store.
        rateUs().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // host.outside collects the intents the app sends out, and the store link must appear
        // there within 5 s.
        assertTrue(host.runUntil(() -> host.outside.stream().anyMatch(
                intent -> "market://details?id=com.rennenor.zooroom".equals(intent.getDataString())), 5_000));
    }

    @Test
    public void theInstagramItemOpensTheConfiguredLinkOrTheApp() throws Exception {
        start();
        // With nothing on the device handling the app-specific intent, the item opens the web link
        // as the first outgoing intent.
        shadowOf(main).clickMenuItem(R.id.action_instagram);
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 5_000));
        assertEquals("https://instagram.com/_u/videochat.example", host.outside.get(0).getDataString());

        // with the Instagram app on the device, its own link goes to it
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/videochat.example"))
                .setPackage("com.instagram.android");
        // This resolve info makes the package manager report an activity for the app-specific
        // intent, as if that app were installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.instagram.android";
        info.activityInfo.name = "Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(app, info);
        shadowOf(main).clickMenuItem(R.id.action_instagram);
        assertTrue(host.runUntil(() -> host.outside.size() > 1, 5_000));
        // The second outgoing intent must carry that intent's data and target that package.
        assertEquals(app.getData(), host.outside.get(1).getData());
        assertEquals("com.instagram.android", host.outside.get(1).getPackage());
    }

    @Test
    public void deniedCameraAndMicShowTheSettingsAlertGrantedOnesEnterTheRoom() throws Exception {
        start();
        createRoom("Permissions");
        // Creating a room makes the app request permissions; this waits until Robolectric records
        // the request.
        assertTrue(host.runUntil(() -> shadowOf(main).getLastRequestedPermission() != null, 10_000));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        // Results follow the requested order. Camera and microphone are denied, and every other
        // requested permission is granted both in the results and in the shadow app, so only those
        // two remain missing.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = asked.requestedPermissions[i];
            boolean denied = permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.RECORD_AUDIO);
            results[i] = denied ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!denied) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
        // The result is delivered straight to the activity, as the system would after its dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // This is the framework AlertDialog, not the AppCompat one seen elsewhere in these tests.
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(main.getString(R.string.alert_permissions_denied_go_to_settings),
                alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button must send the application-details settings intent out of the app.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.outside.stream()
                .anyMatch(intent -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())), 5_000));

        // granted in the settings: the room's row asks again and enters the room
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Tapping the room's row runs the check again, which now passes and opens the room.
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        host.tapFirstRow(rooms);
        assertTrue(host.runUntil(() -> room() != null && room().isVisible(), 10_000));
    }

    @Test
    public void maintenanceShowsItsScreenAndTheRoomsListComesBack() throws Exception {
        start();
        StubServer server = AppHost.server();
        try {
            // While the flag is set, the create-room request must lead to MaintenanceActivity.
            server.maintenance = true;
            createRoom("During maintenance");
            assertTrue(host.runUntil(() -> host.current() instanceof MaintenanceActivity, 10_000));
        } finally {
            // Cleared in finally so a failed wait does not leave the flag set on the server.
            server.maintenance = false;
        }
        // 30 s allows the app to leave maintenance on its own and show the rooms list again.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity
                && host.current().findViewById(R.id.recyclerView).isShown(), 30_000));
    }

    @Test
    public void appEventsReachTheLogConsumerAndUserPropertiesComeFromTheServer() throws Exception {
        // Registered before start() so that responses sent during start-up are also received.
        component().getAppBus().register(this);
        start();
        // The tap must show up in Robolectric's captured logs under the LogConsumer tag as the
        // TapCreateRoomButton event.
        main.findViewById(R.id.btnFocusSearch).performClick();
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag("LogConsumer").stream()
                .anyMatch(log -> log.msg.startsWith("'LOG' registered event 'TapCreateRoomButton'")), 5_000));
        // Requires a non-error response whose properties include the rooms key.
        assertTrue(host.runUntil(() -> received.stream().anyMatch(r -> !((GetUserPropertiesResponseBean) r).isError()
                && ((GetUserPropertiesResponseBean) r).getProperties().stream().anyMatch(p -> p.getKey().equals("rooms"))), 10_000));
    }
}
