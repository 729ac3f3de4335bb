/*
 * Builds the command transport a connector uses from its configuration.
 */
package com.ralvilin.net.client;

import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.command.Command;

public interface IConnectorTransportFactory {
    ITransportLayer<Command> create(IConnectorConfig config);
}
