/*
 * Counts connection errors that arrive while the connector is Connecting or in Handshake, and
 * resets the count to zero when the connector reaches Connected; errors in other states are not
 * counted.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IConnector;

import java.io.IOException;

public class ConnectFailuresCounter extends ConnectorListenerAdapter {

    private int connectFailuresCount;

    public int getConnectFailuresCount() {
        return connectFailuresCount;
    }

    @Override
    public void stateConnectorChanged(IConnector connector, IConnector.State state) {
        if (state == IConnector.State.Connected) {
            connectFailuresCount = 0;
        }
    }

    @Override
    public void errorConnection(IConnector connector, IOException e) {
        // The state is read from the connector when the error arrives, because the event does not
        // carry it.
        final IConnector.State state = connector.getState();
        if (state == IConnector.State.Connecting || state == IConnector.State.Handshake) {
            connectFailuresCount++;
        }
    }
}
