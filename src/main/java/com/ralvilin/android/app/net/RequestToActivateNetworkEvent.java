/*
 * Marker event with no data, identified only by its string.
 */
package com.ralvilin.android.app.net;

public class RequestToActivateNetworkEvent {

    @Override
    public String toString() {
        return "RequestToActivateNetwork";
    }
}
