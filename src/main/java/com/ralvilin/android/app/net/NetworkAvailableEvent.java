/*
 * Bus event showing the network became usable; toString gives its log label.
 */
package com.ralvilin.android.app.net;

public class NetworkAvailableEvent {

    @Override
    public String toString() {
        return "NetworkAvailable";
    }
}
