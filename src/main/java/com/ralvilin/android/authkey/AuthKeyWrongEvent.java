/*
 * Immutable event that carries the AuthKeyBean it reports as wrong, and toString appends that
 * bean's own string form.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.app.user.model.authkey.AuthKeyBean;

public class AuthKeyWrongEvent {

    public final AuthKeyBean wrongKey;

    public AuthKeyWrongEvent(AuthKeyBean wrongKey) {
        this.wrongKey = wrongKey;
    }

    public String toString() {
        return "AuthKeyWrong:" + wrongKey;
    }
}
