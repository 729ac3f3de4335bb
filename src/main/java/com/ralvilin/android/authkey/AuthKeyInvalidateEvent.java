/*
 * Bus event with no payload, posted after the stored auth key is cleared.
 */
package com.ralvilin.android.authkey;

public class AuthKeyInvalidateEvent {

    @Override
    public String toString() {
        return "AuthKeyInvalidate";
    }
}
