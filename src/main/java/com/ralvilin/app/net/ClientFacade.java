/*
 * Builds one connector factory, creates the primary connector once during construction, and makes
 * a new resource connector on every request. All connectors share the factory's transport factory
 * and client listeners, while their endpoints come from the config's two round-robin lists.
 */
package com.ralvilin.app.net;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.cloud.handshake.IHandshakeListener;

public class ClientFacade {

    private final IConnector primaryConnector;

    private final CloudConnectorFactory connectorFactory;
    private final ClientFacadeConfig clientFacadeConfig;

    public ClientFacade(
            ClientExternalizatorNumerableFactory externalizatorNumerableFactory,
            ClientFacadeConfig clientFacadeConfig,
            IConnectorListener connectorListener,
            IHandshakeListener handshakeListener) {
        this.clientFacadeConfig = clientFacadeConfig;
        // createConnectorFactory is an overridable hook called from the constructor, so an
        // override runs before the subclass's fields are set, and the factory must exist before
        // the primary connector is made.
        this.connectorFactory = createConnectorFactory(externalizatorNumerableFactory, clientFacadeConfig, connectorListener, handshakeListener);
        this.primaryConnector = connectorFactory.createConnector(IConnector.Type.Primary, clientFacadeConfig.getPrimaryEndpoints());
    }

    protected CloudConnectorFactory createConnectorFactory(ClientExternalizatorNumerableFactory externalizatorNumerableFactory, ClientFacadeConfig clientFacadeConfig, IConnectorListener connectorListener, IHandshakeListener handshakeListener) {
        return new CloudConnectorFactory(externalizatorNumerableFactory, clientFacadeConfig, connectorListener, handshakeListener);
    }

    public IConnector getPrimaryConnector() {
        return primaryConnector;
    }

    public IConnector createResourceConnector() {
        // Each call returns a new connector, but all of them draw from the same resource endpoint
        // rotation.
        return connectorFactory.createConnector(IConnector.Type.Resource, clientFacadeConfig.getResourceEndpoints());
    }

}
