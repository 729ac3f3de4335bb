/*
 * Final state: manageState closes the transport if it is connected and returns null rather than a
 * successor, and connect, disconnect and disconnected do nothing.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;

class DisposedState extends ConnectorState {

    protected DisposedState(Connector connector) {
        super(IConnector.State.Disposed, connector);
    }

    @Override
    ConnectorState manageState() {
        disconnectTransport(); // try disconnect

        return null;
    }

    @Override
    void connect() {
        // ignore all
    }

    @Override
    void disconnect() {
        // ignore all
    }

    @Override
    void disconnected() {
        // ignore all
    }
}
