/*
 * Turns server requests received by the connector into IRequestListener calls, chosen by command
 * type. ServerRequest goes to receiveAsyncRequest with the command id and data, and
 * ServerErrorResponse goes to receiveRequest with a callback that sends a reply through the
 * connector.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.transport.command.Command;

import java.io.IOException;

public class ConnectorRequestListenerMediator extends ConnectorListenerAdapter {

    private final IRequestListener requestListener;

    public ConnectorRequestListenerMediator(IRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void receiveRequest(final IConnector connector, final Command command) {
        final Long commandId = command.getCommandId();

        switch (command.getType()) {
            case ServerRequest:
                requestListener.receiveAsyncRequest(commandId, command.getData());
                break;
            case ServerErrorResponse:
                // The callback captures the connector and the command, so it can still be invoked
                // after this method returns; the reply reuses the command's request id and command
                // id.
                requestListener.receiveRequest(commandId, command.getData(), new IRequestListener.IResponseCallback() {

                    @Override
                    public void sendResponse(Object response) throws IOException {
                        connector.sendResponse(command.getRequestId(), commandId, response);
                    }
                });
                break;
            default:
                // Any other command type is rejected with an IllegalArgumentException that carries
                // no message.
                throw new IllegalArgumentException();
        }
    }
}
