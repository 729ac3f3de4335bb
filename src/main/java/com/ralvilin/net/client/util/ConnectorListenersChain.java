/*
 * Keeps connector listeners in a singly linked chain and delivers each event to all of them in the
 * order they were added. Each node calls its own listener first and then passes the event to its
 * next node, so delivery recurses one stack frame per node. An exception from a listener is caught
 * and reported to that same listener's errorInternal, and delivery then continues down the chain.
 * errorInternal itself is forwarded with no guard, so an exception there stops delivery to the
 * remaining nodes and reaches the caller.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.io.IOException;

public final class ConnectorListenersChain implements IConnectorListener {

    /**
     * Link to the next node; null marks the last node, and only addChainListener sets it.
     */
    private ConnectorListenersChain nextListener;
    /**
     * The listener this node serves, which is also the only receiver of reports about its own
     * failures.
     */
    private final IConnectorListener listener;

    public ConnectorListenersChain(IConnectorListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the node at the end of the chain by walking it recursively, holding each node's lock
     * while it descends, so locks are taken from head toward tail. Example: in chain A, adding B
     * gives A then B; adding C then finds B already linked from A and recurses into B, giving A,
     * B, C, which is also the delivery order. If the node passed has successors, they come along,
     * since only the link to it is stored.
     */
    public void addChainListener(ConnectorListenersChain listener) {
        synchronized (this) {
            if (nextListener == null) {
                nextListener = listener;
            } else {
                nextListener.addChainListener(listener);
            }
        }
    }

    @Override
    public final void stateConnectorChanged(IConnector connector, IConnector.State newState) {
        try {
            listener.stateConnectorChanged(connector, newState);
        } catch (Throwable t) {
            // A failing listener does not keep later nodes from the event; its exception goes only
            // to its own errorInternal.
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.stateConnectorChanged(connector, newState);
        }
    }

    @Override
    public void setServerEndpoints(IConnector connector, ISocketAddress[] endpoints) {
        try {
            listener.setServerEndpoints(connector, endpoints);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.setServerEndpoints(connector, endpoints);
        }
    }


    @Override
    public void errorInternal(IConnector source, Throwable throwable) {
        listener.errorInternal(source, throwable);
        if (nextListener != null) {
            nextListener.errorInternal(source, throwable);
        }
    }

    @Override
    public void errorConnection(IConnector connector, IOException e) {
        try {
            listener.errorConnection(connector, e);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.errorConnection(connector, e);
        }
    }

    @Override
    public void errorListener(IConnector connector, Long commandId, Throwable listenerException) {
        try {
            listener.errorListener(connector, commandId, listenerException);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.errorListener(connector, commandId, listenerException);
        }
    }

    @Override
    public void closed(IConnector connector) {
        try {
            listener.closed(connector);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.closed(connector);
        }
    }

    @Override
    public void receiveRequest(IConnector connector, Command request) {
        try {
            listener.receiveRequest(connector, request);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.receiveRequest(connector, request);
        }
    }

    @Override
    public void receivedResponse(IConnector connector, long sentTime, Command response) {
        try {
            listener.receivedResponse(connector, sentTime, response);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.receivedResponse(connector, sentTime, response);
        }
    }

    @Override
    public void receivedResponseError(IConnector connector, long sentTime, Long requestId, Long commandId, Object excData) {
        try {
            listener.receivedResponseError(connector, sentTime, requestId, commandId, excData);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.receivedResponseError(connector, sentTime, requestId, commandId, excData);
        }
    }

    @Override
    public void detectedResponseTimeout(IConnector connector, long sentTime, Long requestId, Long commandId) {
        try {
            listener.detectedResponseTimeout(connector, sentTime, requestId, commandId);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.detectedResponseTimeout(connector, sentTime, requestId, commandId);
        }
    }

    @Override
    public void receivedPhantomResponse(IConnector connector, Command response) {
        try {
            listener.receivedPhantomResponse(connector, response);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.receivedPhantomResponse(connector, response);
        }
    }

    @Override
    public void receivedPhantomResponseError(IConnector connector, Long requestId, Long commandId, Object data) {
        try {
            listener.receivedPhantomResponseError(connector, requestId, commandId, data);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.receivedPhantomResponseError(connector, requestId, commandId, data);
        }
    }

    @Override
    public void sentCommand(IConnector connector, Command command) {
        try {
            listener.sentCommand(connector, command);
        } catch (Throwable t) {
            catchError(connector, t);
        }
        if (nextListener != null) {
            nextListener.sentCommand(connector, command);
        }
    }

    /**
     * Reports to this node's listener only, not to the whole chain, so other listeners never see
     * one listener's failure. If that errorInternal throws, the exception escapes the catch block
     * and the current event is not passed to later nodes.
     */
    private void catchError(IConnector connector, Throwable error) {
        listener.errorInternal(connector, error);
    }
}
