/*
 * Bus event with no payload that asks SignController to report whether a user is signed in.
 */
package com.ralvilin.android.app.user.sign;

public class AuthenticationCheckEvent {

    @Override
    public String toString() {
        return "AuthenticationCheck";
    }
}
