/*
 * Posted over the background by ServerController's connector listener whenever a Resource-type
 * connector changes state, carrying the new state.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.net.client.IConnector;

public class ResourceConnectorStateChangedEvent {

    public final IConnector.State connectorState;

    public ResourceConnectorStateChangedEvent(IConnector.State connectorState) {
        this.connectorState = connectorState;
    }

    @Override
    public String toString() {
        return "ResourceConnectorStateChanged:" + connectorState;
    }
}
