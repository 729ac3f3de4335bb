/*
 * Sends the configured handshake, then waits up to the handshake timeout for a verdict. Replies
 * arrive through commandReceived, where the handshake strategy's answer picks the successor, while
 * a send failure or a timeout falls back to ConnectingState.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.transport.command.Command;

import java.io.IOException;

class HandshakeState extends ConnectorState {

    HandshakeState(Connector connector) {
        super(IConnector.State.Handshake, connector);
    }

    @Override
    ConnectorState manageState() {
        try {
            connector.config.getHandshakeStrategy().sendHandshake(connector, connector.transport, connector.config);
        } catch (IOException e) {
            // On a send failure the error goes to the listener, and connecting starts again
            // without any wait.
            connector.listener.errorConnection(connector, e);

            return new ConnectingState(connector);
        }

        // A handshake timeout of zero makes waitChangeState wait with no limit.
        final ConnectorState state = waitChangeState(connector.config.getHandshakeTimeout());

        // null means the timeout passed with no verdict, so connecting is retried.
        return state != null ? state : new ConnectingState(connector);
    }

    @Override
    void connect() {
        // ignore all
    }

    @Override
    void disconnect() {
        notifyChangeState(new DisconnectedState(connector));
    }

    @Override
    void disconnected() {
        // Losing the transport during the handshake sends the connector back to connecting rather
        // than to Disconnected.
        notifyChangeState(new ConnectingState(connector));
    }

    @Override
    void commandReceived(Command command) {
        switch (connector.config.getHandshakeStrategy().receivedHandshake(connector, connector.transport, command)) {
            case Connected:
                notifyChangeState(new ConnectedState(connector));
                break;
            case Connecting:
                notifyChangeState(new ConnectingState(connector));
                break;
            case Disconnected:
                notifyChangeState(new DisconnectedState(connector));
                break;
            case Disposed:
            // Disposed, and any other value such as Handshake, ends in DisposedState.
            default:
                notifyChangeState(new DisposedState(connector));
        }
    }
}
