/*
 * Bus event that clears initialization and stops the sleep timer.
 */
package com.ralvilin.android.app.net;

public class NetworkDisposeEvent {

    @Override
    public String toString() {
        return "NetworkDispose";
    }
}
