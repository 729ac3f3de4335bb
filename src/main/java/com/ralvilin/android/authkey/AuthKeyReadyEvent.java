/*
 * Immutable bus event carrying the auth key. It is posted for a stored key or right after a
 * successful generation.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.app.user.model.authkey.AuthKeyBean;

public class AuthKeyReadyEvent {
    public final AuthKeyBean authKeyBean;

    public AuthKeyReadyEvent(AuthKeyBean authKeyBean) {
        this.authKeyBean = authKeyBean;
    }

    @Override
    public String toString() {
        return "AuthKeyReady:" + authKeyBean;
    }
}
