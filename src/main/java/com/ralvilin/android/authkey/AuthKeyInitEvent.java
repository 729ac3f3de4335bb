/*
 * Bus event with no payload, asking AuthKeyController to load a key or generate one.
 */
package com.ralvilin.android.authkey;

public class AuthKeyInitEvent {

    @Override
    public String toString() {
        return "AuthKeyInit";
    }
}
