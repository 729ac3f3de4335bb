package com.ralvilin.android.app.net;

/**
 * Dispatched when client go to sleep and won't use network connection.
 */
public class NetworkDownEvent {

    /**
     * Posted by NetworkController when the sleep timeout passes with no active user.
     */
    @Override
    public String toString() {
        return "NetworkDown";
    }
}
