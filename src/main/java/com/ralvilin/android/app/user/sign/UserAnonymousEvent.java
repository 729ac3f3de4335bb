package com.ralvilin.android.app.user.sign;

/**
 * Bus event with no payload, announcing that no user is signed in.
 */
public class UserAnonymousEvent {

    @Override
    public String toString() {
        return "UserAnonymous";
    }
}
