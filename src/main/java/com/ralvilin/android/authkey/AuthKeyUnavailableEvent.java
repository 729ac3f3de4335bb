/*
 * Immutable event that pairs an attempt count with the exception that caused it, and toString
 * prints both.
 */
package com.ralvilin.android.authkey;

public class AuthKeyUnavailableEvent {

    public final int tryCount;
    public final Exception reason;

    public AuthKeyUnavailableEvent(int tryCount, Exception reason) {
        this.tryCount = tryCount;
        this.reason = reason;
    }

    public String toString() {
        return "AuthKeyUnavailable: " + reason + ", try: " + tryCount;
    }
}
