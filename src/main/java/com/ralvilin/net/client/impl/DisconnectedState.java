/*
 * Idle state: manageState closes the transport, then waits with no time limit until connect posts
 * a ConnectingState or dispose posts a DisposedState, while disconnect events are ignored.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;

class DisconnectedState extends ConnectorState {

    protected DisconnectedState(Connector connector) {
        super(IConnector.State.Disconnected, connector);
    }

    @Override
    ConnectorState manageState() {
        disconnectTransport();
        return waitChangeState();
    }

    @Override
    void connect() {
        notifyChangeState(new ConnectingState(connector));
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
