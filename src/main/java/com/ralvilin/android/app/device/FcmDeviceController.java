/*
 * Keeps the server's copy of the device token in step with the stored one over the app bus. A new
 * token, a sign-in or a reconnect leads to syncDeviceToken. It posts a SetDeviceTokenRequestBean
 * only when the token is unsynced and no request is pending. The response handler resets the
 * pending count and marks the token synced when it still matches. It resends if more sync attempts
 * arrived meanwhile. Sign-off clears the synced flag. Every handler that touches DeviceModel does
 * so under this instance's lock.
 */
package com.ralvilin.android.app.device;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;

import android.content.Context;

import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.app.user.sign.UserSignedEvent;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.device.DeviceType;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenRequestBean;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenResponseBean;
import com.ralvilin.net.client.IConnector;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FcmDeviceController {
    private static final String TAG = LogUtils.makeLogTag(FcmDeviceController.class);

    private final Context context;
    private final AppBus appBus;
    private final DeviceModel deviceModel;
    private final DeviceControllerListener listener;

    @Inject
    public FcmDeviceController(Context context,
                               AppBus appBus,
                               DeviceModel deviceModel,
                               DeviceControllerListener listener) {
        this.context = context;
        this.appBus = appBus;
        this.deviceModel = deviceModel;
        this.listener = listener;

        appBus.register(this);
    }

    @BusSubscribe
    public void handle(UserSignedEvent event) {
        LOGD(TAG, "User signed, sync token");
        // No lock here; syncDeviceToken takes the lock itself.
        syncDeviceToken();
    }

    @BusSubscribe
    public void handle(PrimaryConnectorStateChangedEvent event) {
        // Only the Connected state triggers a sync; every other state is ignored.
        if (event.connectorState == IConnector.State.Connected) {
            LOGD(TAG, "Connector changed, sync token");
            syncDeviceToken();
        }
    }

    @BusSubscribe
    public void handle(DeviceTokenObtainEvent event) {
        final String storeToken = event.token;
        synchronized (this) {
            String deviceToken = deviceModel.getToken();
            // An identical token is ignored, so redelivering the same token causes no resync and
            // no listener call.
            if (deviceToken == null || !deviceToken.equals(storeToken)) {
                LOGD(TAG, "New device token obtained. Store: " + storeToken);
                deviceModel.storeToken(storeToken);
                // The token must be marked unsynced before syncDeviceToken runs; otherwise its
                // isTokenSynced check would return early without sending.
                deviceModel.storeTokenSynced(Boolean.FALSE);
                syncDeviceToken();
                // Invoked under the lock, after the sync attempt, with stage 0 and the current
                // wall-clock time in milliseconds.
                listener.deviceTokenObtained(0, System.currentTimeMillis(), storeToken);
            }
        }
    }

    @BusSubscribe
    public void handle(SetDeviceTokenResponseBean response) {
        synchronized (this) {
            // Resetting first lets the next syncDeviceToken send again. A count above 1 means
            // attempts were held back while this request was in flight. For example, a count of 3
            // means two attempts were held back, so one new request is sent.
            int count = deviceModel.resetSyncRequests();
            if (response.isError()) {
                LOGE(TAG, "Error while sync Device token, request count: " + count);
                if (count > 1) {
                    LOGD(TAG, "Try, because request count > 1: " + count);
                    syncDeviceToken();
                }
            } else {
                final SetDeviceTokenRequestBean request =
                        (SetDeviceTokenRequestBean) response.getRequest();
                // The token may have changed while the request was pending, so only a match with
                // the current stored token marks it synced.
                if (request.getDeviceToken().equals(deviceModel.getToken())) {
                    LOGI(TAG, "Device token synced! Request count: " + count);
                    deviceModel.storeTokenSynced(Boolean.TRUE);
                } else if (count > 1) {
                    LOGD(TAG, "Try, because token not equals and request count > 1: " + count);
                    syncDeviceToken();
                } else {
                    // With a count of 1 nothing else asked to sync, so the mismatched token stays
                    // unsynced until the next sign-in, reconnect or new token.
                    LOGD(TAG, "Token not equals!");
                }
            }
        }
    }

    @BusSubscribe
    public void handle(UserSignedOffEvent event) {
        synchronized (this) {
            // Clearing the flag makes the next sign-in or reconnect send the token again.
            deviceModel.storeTokenSynced(Boolean.FALSE);
        }
    }

    private void syncDeviceToken() {
        synchronized (this) {
            // Checks run in order: synced flag, then token presence, then pending count. Both
            // early returns leave the counter untouched.
            if (deviceModel.isTokenSynced()) {
                LOGD(TAG, "Token already synced.");
                return;
            }
            final String deviceToken = deviceModel.getToken();
            if (deviceToken == null) {
                LOGD(TAG, "Token not obtained.");
                return;
            }
            // A count of 1 means no request is outstanding, so one is sent. Higher values only
            // record that another sync is wanted, and the response handler acts on that. For
            // example, with two triggers before a response, the first posts (count 1) and the
            // second only counts (count 2), so the response retries once.
            if (deviceModel.incrementSyncRequests() == 1) {
                SetDeviceTokenRequestBean request = new SetDeviceTokenRequestBean();
                request.setDeviceType(DeviceType.Android);
                request.setDeviceToken(deviceToken);
                LOGD(TAG, "Sync device token ...");
                appBus.post(request);
            } else {
                LOGD(TAG, "Now device token synced, don't send request.");
            }
        }
    }
}
