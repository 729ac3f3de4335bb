/*
 * Posted once the network controller finishes handling an initialization event.
 */
package com.ralvilin.android.app.net;

public class NetworkInitializedEvent {

    @Override
    public String toString() {
        return "NetworkInitialized";
    }
}
