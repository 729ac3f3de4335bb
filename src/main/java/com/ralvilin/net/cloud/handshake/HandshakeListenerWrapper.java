/*
 * Forwards each of the five handshake callbacks unchanged to the listener given at construction. A
 * subclass can therefore override only the callbacks it needs while the rest still reach the
 * wrapped listener.
 */
package com.ralvilin.net.cloud.handshake;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.util.Map;

public class HandshakeListenerWrapper implements IHandshakeListener {

    /**
     * Set once in the constructor and used for every call, so a null listener fails on the first
     * callback.
     */
    private final IHandshakeListener listener;

    public HandshakeListenerWrapper(IHandshakeListener listener) {
        this.listener = listener;
    }

    public void success(IConnector connector, Map<String, Object> properties) {
        listener.success(connector, properties);
    }

    public void changeServer(IConnector connector, ISocketAddress[] newAddresses) {
        listener.changeServer(connector, newAddresses);
    }

    public void wrongAuthKey(IConnector connector) {
        listener.wrongAuthKey(connector);
    }

    public void appVersionClosed(IConnector connector) {
        listener.appVersionClosed(connector);
    }

    public void unavailable(IConnector connector) {
        listener.unavailable(connector);
    }
}
