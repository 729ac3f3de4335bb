/*
 * Events a Connector reports about its state, traffic and failures. Connector wraps the listener
 * it receives in SafeConnectorListenerWrapper, and the states call the wrapper.
 */
package com.ralvilin.net.client;

import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.io.IOException;

public interface IConnectorListener {

    void stateConnectorChanged(IConnector connector, IConnector.State state);

    void receiveRequest(IConnector connector, Command command);

    /**
     * sentTime is the time the response listener was registered, not the time the packet was
     * written.
     */
    void receivedResponse(IConnector connector, long sentTime, Command command);

    void receivedResponseError(IConnector connector, long sentTime, Long requestId, Long commandId, Object data);

    /**
     * A response whose request id has no registered listener, for example because its deadline had
     * already expired.
     */
    void receivedPhantomResponse(IConnector connector, Command command);

    void receivedPhantomResponseError(IConnector connector, Long requestId, Long commandId, Object data);

    /**
     * Fired both when a deadline passes and for each pending request when the connector leaves
     * Connected.
     */
    void detectedResponseTimeout(IConnector connector, long sentTime, Long requestId, Long commandId);

    void setServerEndpoints(IConnector connector, ISocketAddress[] addresses);

    void sentCommand(IConnector connector, Command command);

    void errorConnection(IConnector connector, IOException e);

    void errorInternal(IConnector connector, Throwable e);

    /**
     * Reports an exception thrown by a response listener. Delivery of the matching
     * receivedResponse event continues after it.
     */
    void errorListener(IConnector connector, Long commandId, Throwable e);

    void closed(IConnector connector);
}
