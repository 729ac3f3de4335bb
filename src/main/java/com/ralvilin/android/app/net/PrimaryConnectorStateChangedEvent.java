/*
 * Posted over the background by ServerController's connector listener whenever the primary
 * connector changes state, carrying the new state.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.net.client.IConnector;

public class PrimaryConnectorStateChangedEvent {

    public final IConnector.State connectorState;


    public PrimaryConnectorStateChangedEvent(IConnector.State connectorState) {
        this.connectorState = connectorState;
    }

    @Override
    public String toString() {
        return "PrimaryConnectorStateChanged:" + connectorState;
    }
}
