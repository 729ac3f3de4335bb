/*
 * Caches the auth key in memory and persists it under one storage key, loading it lazily on the
 * first read.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.app.user.model.authkey.AuthKeyBean;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

public @Singleton class AuthKeyModel {
    private static final String TAG = "AuthKeyModel";
    private static final String AUTH_KEY = "auth";

    private final KeyValueStorage storage;
    private volatile AuthKeyBean authKey;

    public @Inject AuthKeyModel(KeyValueStorage storage) {
        this.storage = storage;
    }

    public AuthKeyBean getAuthKey() {
        // A null is not cached, so with no stored key each call reads storage again. A read
        // failure returns null, which makes AuthKeyController generate a new key.
        if ( authKey == null ) {
            try {
                authKey = (AuthKeyBean) storage.get(AUTH_KEY);
            } catch (Exception e) {
                LOGE(TAG, "Can not read auth key", e);
            }
        }
        return authKey;
    }

    void store( AuthKeyBean authKey ) {
        LOGV(TAG, "store : "+authKey);
        // The cache is set before the write, so a failed write still leaves the new value in
        // memory.
        this.authKey = authKey;
        try {
            storage.put( AUTH_KEY, authKey );
        } catch (Exception e) {
            LOGE(TAG, "Can not write auth key", e);
        }
    }
}
