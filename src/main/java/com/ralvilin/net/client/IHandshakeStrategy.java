/*
 * Performs the connection handshake: sendHandshake writes it, and receivedHandshake inspects a
 * reply and returns the connector state that the reply leads to.
 */
package com.ralvilin.net.client;

import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.command.Command;

import java.io.IOException;

public interface IHandshakeStrategy {
    void sendHandshake(IConnector connector, ITransportLayer<Command> transport, IConnectorConfig config) throws IOException;

    IConnector.State receivedHandshake(IConnector connector, ITransportLayer<Command> transport, Command command);
}
