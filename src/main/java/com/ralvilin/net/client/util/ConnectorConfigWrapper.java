/*
 * Forwards every configuration getter to the wrapped config unchanged. Since neither the class nor
 * its methods are final, a subclass can override single settings, such as the handshake timeout,
 * while the rest still come from the wrapped config.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IHandshakeStrategy;
import com.ralvilin.net.transport.socket.ISocketAddress;

public class ConnectorConfigWrapper implements IConnectorConfig {

    /**
     * Every getter reads from this object on each call with nothing cached, so values it changes
     * later show through the wrapper; a null here makes each getter throw NullPointerException.
     */
    private final IConnectorConfig connectorConfig;

    public ConnectorConfigWrapper(IConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
    }

    @Override
    public long getRetryConnectSleepTime() {
        return connectorConfig.getRetryConnectSleepTime();
    }

    @Override
    public long getHandshakeTimeout() {
        // HandshakeState uses this value to bound the wait for a handshake verdict; zero there
        // means no limit.
        return connectorConfig.getHandshakeTimeout();
    }

    @Override
    public IHandshakeStrategy getHandshakeStrategy() {
        // HandshakeState uses this strategy both to send the handshake and to judge the reply.
        return connectorConfig.getHandshakeStrategy();
    }

    @Override
    public long getCommandTimeout() {
        return connectorConfig.getCommandTimeout();
    }

    @Override
    public long getCheckResponseListenersSleepTime() {
        return connectorConfig.getCheckResponseListenersSleepTime();
    }

    @Override
    public long getDataProcessingTimeout() {
        return connectorConfig.getDataProcessingTimeout();
    }

    @Override
    public ISocketAddress getServerEndpoint() {
        return connectorConfig.getServerEndpoint();
    }

    @Override
    public long getSocketConnectingTimeout() {
        return connectorConfig.getSocketConnectingTimeout();
    }

    @Override
    public int getSocketBufferSize() {
        return connectorConfig.getSocketBufferSize();
    }

    @Override
    public long getSocketWriteTimeout() {
        return connectorConfig.getSocketWriteTimeout();
    }

    @Override
    public long getSocketReadSleepTime() {
        return connectorConfig.getSocketReadSleepTime();
    }
}
