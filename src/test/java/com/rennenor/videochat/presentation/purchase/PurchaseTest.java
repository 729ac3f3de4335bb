/*
 * Robolectric tests that drive MainActivity through AppHost to the purchase screen shown at first
 * start, click its buttons, and check the screen, the latest dialog and the server's StubState.
 * Each test first calls openPurchaseScreen, which starts the activity and waits for the subscribe
 * label. tearDown resets BillingClient's paid flag and closes the host, so the next test starts
 * unpaid. dialogTexts reads the latest ShadowDialog and yields an empty list when none is showing,
 * which lets it sit inside runUntil conditions.
 */
package com.rennenor.videochat.presentation.purchase;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.videchat.model.request.services.UserServicesInfoBean;
import com.ralvilin.videchat.model.services.UserServiceType;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase screen the first start's promotion opens, against the billing stand-in (unpaid) and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own AppHost and
     * MainActivity field.
     */
    private final AppHost host = new AppHost();
    private MainActivity main;

    @After
    public void tearDown() {
        // Runs even when a test fails midway, so a paid flag set by the second test cannot leak
        // into later tests.
        BillingClient.setPaidForTests(false);
        host.close();
    }

    private void openPurchaseScreen() throws Exception {
        main = host.start(MainActivity.class);
        // runUntil's result is asserted, so the test fails if the label has not appeared within 15
        // 000 ms.
        assertTrue(host.runUntil(() -> host.texts().contains("Subscribe for $4.99"), 15_000));
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list rather than null when no dialog is up or the latest one was
        // dismissed, so a contains check inside runUntil simply keeps polling.
        return dialog != null && dialog.isShowing() ? AppHost.texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    @Test
    public void firstStartPromotionShowsTheProductWithItsPrice() throws Exception {
        openPurchaseScreen();
        assertTrue(host.texts().contains("Plus: mute, back camera, video off and messages for $4.99 a month"));
    }

    @Test
    public void buyUnpaidShowsTheFailureAndAPaidPurchaseIsRefusedByTheServer() throws Exception {
        openPurchaseScreen();
        main.findViewById(R.id.btnSubmitPurchase).performClick();
        // Billing starts unpaid, so the first attempt fails in the billing step and the app
        // reports it in a dialog while the purchase screen stays open.
        assertTrue(host.runUntil(() -> dialogTexts().contains("The purchase did not go through: An error occurred."), 10_000));
        assertTrue(host.texts().contains("Subscribe for $4.99"));
        StubState state = AppHost.server().state;
        // Count of purchases before the paid attempt; the entry the attempt adds is then read at
        // this index.
        int purchases = state.purchases.size();

        // Dismissed so that the next wait can only be satisfied by the dialog the second click
        // opens.
        ShadowDialog.getLatestDialog().dismiss();
        // With billing reporting a payment, the app sends the purchase to the server, which
        // records it and then refuses it.
        BillingClient.setPaidForTests(true);
        main.findViewById(R.id.btnSubmitPurchase).performClick();
        assertTrue(host.runUntil(() -> dialogTexts().contains("The purchase did not go through: Purchase invalid."), 10_000));
        // Reads of state take its lock, as every read of it in these tests does.
        synchronized (state) {
            assertTrue(state.purchases.size() > purchases);
            assertTrue(state.purchases.get(purchases).endsWith(" plus_monthly"));
        }
        // A refused purchase leaves the purchase screen open.
        assertTrue(host.texts().contains("Subscribe for $4.99"));
    }

    @Test
    public void restoreWithNothingBoughtShowsNothingToRestore() throws Exception {
        openPurchaseScreen();
        main.findViewById(R.id.btnRestorePurchase).performClick();
        assertTrue(host.runUntil(() -> dialogTexts().contains("Nothing to restore"), 10_000));
        assertTrue(host.texts().contains("Subscribe for $4.99"));
    }

    @Test
    public void skipClosesTheScreenAndTheServerGrantsNoService() throws Exception {
        openPurchaseScreen();
        main.findViewById(R.id.btnPurchaseSkip).performClick();
        // The screen counts as closed once its submit button is no longer in the activity's view
        // hierarchy.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.btnSubmitPurchase) == null, 5_000));
        assertTrue(host.texts().contains(main.getString(R.string.rooms_toolbar_title)));

        KeyValueStorage storage = ((VideoChatApp) main.getApplication()).component().getKeyValueStorage();
        // Waits for the app's services sync to write the "user_services" entry; a skip must not
        // have granted anything, so the list is empty.
        assertTrue(host.runUntil(() -> storage.get("user_services") != null, 15_000));
        assertTrue(((UserServicesInfoBean) storage.get("user_services")).getUserServices().isEmpty());
        // Checks every service type in UserServiceType.ALL_SET, not just the one the promotion
        // offered.
        for (UserServiceType type : UserServiceType.ALL_SET) {
            assertFalse(((VideoChatApp) main.getApplication()).component().getUserServiceDataProvider()
                    .isUserServiceAvailable(type).blockingGet());
        }
    }
}
