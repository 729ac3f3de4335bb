/*
 * Supplies connectors; RoundRobinConnectorPool calls get once for each pool slot in its
 * constructor.
 */
package com.ralvilin.commons.resource.pool;

import com.ralvilin.net.client.IConnector;

public interface IConnectorFactory {
    IConnector get();
}
