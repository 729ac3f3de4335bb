/*
 * Implements every connector listener callback as an empty method, so a subclass overrides only
 * the events it needs; ConnectFailuresCounter and ConnectorRequestListenerMediator extend it this
 * way.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.io.IOException;

public class ConnectorListenerAdapter implements IConnectorListener {

    @Override
    public void stateConnectorChanged(IConnector connector, IConnector.State newState) {
    }

    @Override
    public void setServerEndpoints(IConnector connector, ISocketAddress[] endpoints) {
    }

    /**
     * Left empty, errorInternal drops the exceptions that SafeConnectorListenerWrapper and
     * ConnectorListenersChain report through it, so a subclass that wants to see its own callback
     * failures has to override this method.
     */
    @Override
    public void errorInternal(IConnector source, Throwable throwable) {

    }

    @Override
    public void errorConnection(IConnector connector, IOException e) {
    }

    @Override
    public void errorListener(IConnector connector, Long commandId, Throwable listenerException) {
    }

    @Override
    public void closed(IConnector connector) {
    }

    /**
     * Incoming server requests are ignored unless overridden; ConnectorRequestListenerMediator
     * overrides this to pass them on.
     */
    @Override
    public void receiveRequest(IConnector connector, Command request) {
    }

    @Override
    public void receivedResponse(IConnector connector, long sentTime, Command response) {
    }

    @Override
    public void receivedResponseError(IConnector connector, long sentTime, Long requestId, Long commandId, Object excData) {
    }

    @Override
    public void detectedResponseTimeout(IConnector connector, long sentTime, Long requestId, Long commandId) {
    }

    @Override
    public void receivedPhantomResponse(IConnector connector, Command response) {
    }

    @Override
    public void receivedPhantomResponseError(IConnector connector, Long requestId, Long commandId, Object data) {
    }

    @Override
    public void sentCommand(IConnector connector, Command command) {
    }
}
