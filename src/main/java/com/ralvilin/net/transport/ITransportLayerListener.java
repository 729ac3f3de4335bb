/*
 * Callbacks a layer raises upward for received data, errors and disconnection.
 */
package com.ralvilin.net.transport;

public interface ITransportLayerListener <D> {

	public void packetReceived(D data);
	public void logError(Throwable t);
	public void disconnected();
	
	
}
