/*
 * Bus event that initializes the network once and makes it available.
 */
package com.ralvilin.android.app.net;

/**
 * Logical network init.
 */
public class NetworkInitEvent {

    @Override
    public String toString() {
        return "NetworkInit";
    }
}
