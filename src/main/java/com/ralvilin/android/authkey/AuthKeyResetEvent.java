/*
 * Marker event with no data; toString returns a fixed label.
 */
package com.ralvilin.android.authkey;

public class AuthKeyResetEvent {

    public String toString() {
        return "AuthKeyReset";
    }
}
