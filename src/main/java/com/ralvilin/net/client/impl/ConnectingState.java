/*
 * Reconnection loop run on the manager thread. It first tears down the old transport, then tries
 * to connect. After a failure it reports the IOException and waits the retry pause before trying
 * again. A state posted during any wait, such as a disconnect request, is returned at once. A
 * successful connect leads to HandshakeState.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;

import java.io.IOException;

class ConnectingState extends ConnectorState {

    ConnectingState(Connector connector) {
        super(IConnector.State.Connecting, connector);
    }

    @Override
    ConnectorState manageState() {
        disconnectTransport();
        while (true) {
            try {
                connector.transport.connect(connector);
                // After a successful connect, a 1 ms check lets a state posted during connecting,
                // such as a disconnect, take priority over the handshake.
                ConnectorState posted = waitChangeState(1);
                if (posted != null) return posted;
                break;
            } catch (IOException e) {
                connector.listener.errorConnection(connector, e);
                // The retry pause is also the window in which a posted state ends the loop.
                ConnectorState newState = waitChangeState(connector.config.getRetryConnectSleepTime());
                if (newState != null) return newState;
            }
        }
        return new HandshakeState(connector);
    }

    @Override
    void connect() {
        // no op
    }

    @Override
    void disconnect() {
        notifyChangeState(new DisconnectedState(connector));
    }

    @Override
    void disconnected() {
        // no op
    }
}
