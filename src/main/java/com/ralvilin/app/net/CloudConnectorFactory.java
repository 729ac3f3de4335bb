/*
 * Builds connectors that share one transport factory, keyed by the config's auth key, and one
 * chain around the client's connector listener. Each connector gets its own failure counter, which
 * sits in that connector's listener chain and feeds the adaptive values in its config, so failure
 * counts are kept per connector.
 */
package com.ralvilin.app.net;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.client.impl.Connector;
import com.ralvilin.net.client.util.ConnectFailuresCounter;
import com.ralvilin.net.client.util.ConnectorListenersChain;
import com.ralvilin.net.client.util.RoundRobinEndpoints;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.cloud.handshake.IClientConfig;
import com.ralvilin.net.cloud.handshake.IHandshakeListener;
import com.ralvilin.net.cloud.transport.ConnectorTransportFactory;

public class CloudConnectorFactory {

    private final ConnectorListenersChain clientConnectorsListener;

    private final ConnectorTransportFactory transportFactory;

    protected final IClientConfig clientConfig;

    protected final IHandshakeListener clientHandshakeListener;

    public CloudConnectorFactory(
            ClientExternalizatorNumerableFactory externalizatorNumerableFactory,
            IClientConfig clientConfig,
            IConnectorListener connectorListener,
            IHandshakeListener clientHandshakeListener) {
        this.clientConfig = clientConfig;
        this.clientHandshakeListener = clientHandshakeListener;
        // The client listener is wrapped once and added to every connector's chain, so it hears
        // events from all connectors.
        this.clientConnectorsListener = new ConnectorListenersChain(connectorListener);
        this.transportFactory = new ConnectorTransportFactory(externalizatorNumerableFactory, clientConfig.getAuthKey());
    }

    protected IConnectorConfig createConnectorConfig(RoundRobinEndpoints endpoints, ConnectFailuresCounter connectFailuresCounter) {
        // This is an overridable hook, and the counter passed in is the one that this connector's
        // listener chain updates.
        return new AdaptiveConnectorConfig(clientConfig, endpoints, connectFailuresCounter, clientHandshakeListener);
    }

    public IConnector createConnector(IConnector.Type type, RoundRobinEndpoints endpoints) {
        ConnectFailuresCounter connectFailuresCounter = new ConnectFailuresCounter();
        // The counter starts the chain, and the client chain is added after it.
        ConnectorListenersChain connectorListenersChain = new ConnectorListenersChain(connectFailuresCounter);
        connectorListenersChain.addChainListener(clientConnectorsListener);

        IConnectorConfig connectorConfig = createConnectorConfig(endpoints, connectFailuresCounter);
        // The transport is built from the same config object the connector uses.
        return new Connector(type, connectorConfig, transportFactory.create(connectorConfig), connectorListenersChain);
    }

}
