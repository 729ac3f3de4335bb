/*
 * Contract for a group of connectors: start and stop drive the whole group, and get returns a
 * connected member or throws NoConnectorsAvailable.
 */
package com.ralvilin.commons.resource.pool;

import com.ralvilin.net.client.IConnector;

public interface IConnectorPool {

    void start();


    boolean allConnected();

    void stop();

    IConnector get() throws NoConnectorsAvailable;

    enum State {
        CREATED, STARTED, STOPPED
    }
}
