/*
 * Wraps a connector listener so that exceptions from its callbacks are reported instead of thrown
 * to the caller. Each method forwards to the wrapped listener inside a try block and passes any
 * Throwable, Errors included, to that same listener's errorInternal. errorInternal itself is
 * forwarded with no guard, so it is the one route by which an exception still escapes. No state is
 * kept apart from the wrapped listener.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.io.IOException;

class SafeConnectorListenerWrapper implements IConnectorListener {

    /**
     * The wrapped listener receives both the forwarded events and the reports of its own failures.
     */
    private final IConnectorListener listener;

    SafeConnectorListenerWrapper(IConnectorListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through errorInternal, so if the listener's errorInternal also throws, that second
     * exception leaves the catch block and reaches whoever called the callback.
     */
    private void catchError(IConnector connector, Throwable e) {
        errorInternal(connector, e);
    }

    @Override
    public void stateConnectorChanged(IConnector connector, IConnector.State state) {
        try {
            listener.stateConnectorChanged(connector, state);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void setServerEndpoints(IConnector connector, ISocketAddress[] endpoints) {
        try {
            listener.setServerEndpoints(connector, endpoints);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void errorInternal(IConnector connector, Throwable e) {
        // not guarded: exceptions thrown here reach the caller
        listener.errorInternal(connector, e);
    }

    @Override
    public void errorConnection(IConnector connector, IOException e) {
        try {
            listener.errorConnection(connector, e);
        } catch (Throwable t) {
            // The listener's own exception t is reported here; the IOException e being delivered
            // is not passed on a second time.
            catchError(connector, t);
        }
    }

    @Override
    public void errorListener(IConnector connector, Long commandId, Throwable listenerException) {
        try {
            listener.errorListener(connector, commandId, listenerException);
        } catch (Throwable t) {
            // A failure while a listener error is being handled is reported through errorInternal,
            // not through errorListener again.
            catchError(connector, t);
        }
    }

    @Override
    public void closed(IConnector connector) {
        try {
            listener.closed(connector);
        } catch (Throwable t) {
            catchError(connector, t);
        }
    }

    @Override
    public void receiveRequest(IConnector connector, Command command) {
        try {
            listener.receiveRequest(connector, command);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void receivedResponse(IConnector connector, long sentTime, Command command) {
        try {
            listener.receivedResponse(connector, sentTime, command);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void receivedResponseError(IConnector connector, long sentTime, Long requestId, Long commandId, Object errorDetails) {
        try {
            listener.receivedResponseError(connector, sentTime, requestId, commandId, errorDetails);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void detectedResponseTimeout(IConnector connector, long sentTime, Long requestId, Long commandId) {
        try {
            listener.detectedResponseTimeout(connector, sentTime, requestId, commandId);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void receivedPhantomResponse(IConnector connector, Command response) {
        try {
            listener.receivedPhantomResponse(connector, response);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void receivedPhantomResponseError(IConnector connector, Long requestId, Long commandId, Object data) {
        try {
            listener.receivedPhantomResponseError(connector, requestId, commandId, data);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }

    @Override
    public void sentCommand(IConnector connector, Command command) {
        try {
            listener.sentCommand(connector, command);
        } catch (Throwable e) {
            catchError(connector, e);
        }
    }
}
