/*
 * Connection timing and handshake settings layered on the socket settings. All times are
 * milliseconds, as ConnectingState and ConnectedState use them.
 */
package com.ralvilin.net.client;

import com.ralvilin.net.transport.socket.ISocketLayerConfig;

public interface IConnectorConfig extends ISocketLayerConfig {
    public IHandshakeStrategy getHandshakeStrategy();

    public long getHandshakeTimeout();

    public long getCommandTimeout();

    /**
     * In ConnectedState, silence longer than this sends a probe, and silence longer than twice
     * this forces a reconnect.
     */
    public long getDataProcessingTimeout();

    public long getRetryConnectSleepTime();

    public long getCheckResponseListenersSleepTime();
}
