/*
 * One stack layer carrying D values: connect registers the listener for incoming values, and
 * sendPacket passes values downward.
 */
package com.ralvilin.net.transport;

import java.io.IOException;

public interface ITransportLayer <D> {

	public void connect(ITransportLayerListener<D> listener) throws IOException;
	public void disconnect() throws IOException;
	public boolean isConnected();
	
	public void sendPacket(D data) throws IOException;
	
	public ITransportLayer getDownLayer();
		
	
}
