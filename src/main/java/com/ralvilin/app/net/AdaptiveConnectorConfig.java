/*
 * Connector config that draws server endpoints in rotation, picks adaptive values by this
 * connector's failed connects, and supplies a cloud handshake strategy. The handshake listener is
 * wrapped so that a server change replaces the rotation's endpoints before the client's own
 * listener is told.
 */
package com.ralvilin.app.net;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IHandshakeStrategy;
import com.ralvilin.net.client.impl.AConnectorConfig;
import com.ralvilin.net.client.util.ConnectFailuresCounter;
import com.ralvilin.net.client.util.RoundRobinEndpoints;
import com.ralvilin.net.cloud.handshake.CloudHandshakeStrategy;
import com.ralvilin.net.cloud.handshake.HandshakeListenerWrapper;
import com.ralvilin.net.cloud.handshake.IClientConfig;
import com.ralvilin.net.cloud.handshake.IHandshakeListener;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.util.List;

public class AdaptiveConnectorConfig extends AConnectorConfig {

    private final RoundRobinEndpoints endpoints;
    private final ConnectFailuresCounter failuresCounter;
    private final CloudHandshakeStrategy cloudHandshakeStrategy;

    public AdaptiveConnectorConfig(IClientConfig clientConfig, final RoundRobinEndpoints endpoints, ConnectFailuresCounter failuresCounter, final IHandshakeListener clientHandshakeListener) {
        this.endpoints = endpoints;
        this.failuresCounter = failuresCounter;
        IHandshakeListener handshakeListener = new HandshakeListenerWrapper(clientHandshakeListener) {
            @Override
            public void changeServer(IConnector connector, ISocketAddress[] newEndpoints) {
                endpoints.setEndpoints(newEndpoints);
                clientHandshakeListener.changeServer(connector, newEndpoints);
            }
        };
        this.cloudHandshakeStrategy = new CloudHandshakeStrategy(clientConfig, handshakeListener);
    }

    protected int getConnectFailuresCount() {
        return failuresCounter.getConnectFailuresCount();
    }

    /**
     * Walks the vector by failure count, and once the count reaches the last index, maxValue acts
     * as a floor rather than a cap. With [1000, 2000, 5000] and maxValue 3000, 0 failures give
     * 1000, 1 gives 2000, and 2 or more give max(3000, 5000) = 5000. A null vector yields
     * maxValue, and an empty one throws on get.
     */
    protected long getAdaptiveValue(List<Long> vector, long maxValue) {
        if (vector == null) return maxValue;
        int len = vector.size();
        int failuresCount = failuresCounter.getConnectFailuresCount();
        // Math.max maps a negative count to index 0.
        if (failuresCount < (len - 1)) return vector.get(Math.max(0, failuresCount));
        return Math.max(maxValue, vector.get(Math.min(len - 1, failuresCount)));
    }

    public IHandshakeStrategy getHandshakeStrategy() {
        return cloudHandshakeStrategy;
    }

    public ISocketAddress getServerEndpoint() {
        // Each call advances the shared rotation.
        return endpoints.getNextEndpoint();
    }

}
