/*
 * Keeps the device token and its synced flag. Each is cached in memory and persisted in
 * KeyValueStorage under a fixed key, and failed reads or writes are only logged. It also counts
 * sync attempts so FcmDeviceController sends one request at a time and learns how many attempts
 * arrived while a request was pending.
 */
package com.ralvilin.android.app.device;

import static com.ralvilin.android.util.LogUtils.LOGE;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjBoolean;
import com.ralvilin.cloud.objs.CloudObjString;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceModel {
    private static final String TOKEN_KEY = "device_token";
    private static final String TOKEN_SYNCED_KEY = "device_token_synced";
    private static final String TAG = LogUtils.makeLogTag(DeviceModel.class);

    private final KeyValueStorage storage;

    private String token;
    private CloudObjBoolean tokenSynced;
    /**
     * Held only in memory, so it restarts at 0 with each new instance.
     */
    private int syncRequest = 0;

    @Inject
    public DeviceModel(KeyValueStorage storage) {
        this.storage = storage;
    }

    /**
     * Returns the new count, so a result of 1 means no request was pending before this call.
     */
    int incrementSyncRequests() {
        return ++syncRequest;
    }

    /**
     * Returns the count before the reset. For example, one sent request plus two held-back
     * attempts returns 3.
     */
    int resetSyncRequests() {
        int result = syncRequest;
        syncRequest = 0;
        return result;
    }

    String getToken() {
        // Storage is read only while the cache is null, so a missing or unreadable token is read
        // again on each call.
        if (token == null) {
            try {
                token = CloudObjString.getFromCloudObj(
                        (CloudObj) storage.get(TOKEN_KEY));
            } catch (Exception e) {
                LOGE(TAG, "device_token read", e);
            }
        }
        return token;
    }

    void storeToken(String token) {
        // The cache is set first, so getToken returns the new value even if the write below fails.
        this.token = token;
        if (token == null) {
            storage.delete(TOKEN_KEY);
        } else {
            try {
                storage.put(TOKEN_KEY, new CloudObjString(this.token));
            } catch (Exception e) {
                LOGE(TAG, "device_token write", e);
            }
        }
    }

    boolean isTokenSynced() {
        // Same lazy read as getToken. A failed read leaves the cache null and falls through to the
        // default below.
        if (tokenSynced == null) {
            try {
                tokenSynced = (CloudObjBoolean) storage.get(TOKEN_SYNCED_KEY);
            } catch (Exception e) {
                LOGE(TAG, "device_token_synced read", e);
            }
        }
        // A missing flag counts as synced and is persisted as such
        if (tokenSynced == null) {
            storeTokenSynced(Boolean.TRUE);
        }
        return tokenSynced != null ? tokenSynced.getValue() : true;
    }

    void storeTokenSynced(boolean synced) {
        // The cache is replaced before the write, so a failed put still changes what isTokenSynced
        // returns for this instance.
        tokenSynced = new CloudObjBoolean(synced);
        try {
            storage.put(TOKEN_SYNCED_KEY, tokenSynced);
        } catch (Exception e) {
            LOGE(TAG, "device_token_synced write", e);
        }
    }
}
