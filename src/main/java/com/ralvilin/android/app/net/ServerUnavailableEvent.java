/*
 * Posted by ServerController when a connection fails or a handshake reports the server
 * unavailable, carrying the affected connector.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.net.client.IConnector;

public class ServerUnavailableEvent {

    public final IConnector connector;

    public ServerUnavailableEvent(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public String toString() {
        return "ServerUnavailable @ " + connector;
    }
}
