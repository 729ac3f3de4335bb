/*
 * Marker event with no data; only its string name identifies it.
 */
package com.ralvilin.android.app.net;

public class RequestToSuspendNetworkEvent {


    @Override
    public String toString() {
        return "RequestToSuspendNetwork";
    }
}
