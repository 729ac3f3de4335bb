/*
 * Base for a layer converting UP_PACKET values from above into PACKET values for the layer below;
 * subclasses supply sendPacket and packetReceived, and disconnect, disconnected and logError pass
 * straight through.
 */
package com.ralvilin.net.transport;

import java.io.IOException;

public abstract class AMiddleLayer <UP_PACKET, PACKET> implements ITransportLayer<UP_PACKET>, ITransportLayerListener<PACKET> {

	protected final ITransportLayer<PACKET> downLayer;
	protected ITransportLayerListener<UP_PACKET> upListener;
	
	public AMiddleLayer(ITransportLayer<PACKET> downLayer) {
		this.downLayer = downLayer;
	}
	
	@Override
	public ITransportLayer getDownLayer() {
		return downLayer;
	}
	
	@Override
	public void connect(ITransportLayerListener<UP_PACKET> listener) throws IOException {
		// Stored before connecting down, so callbacks raised during connect reach it.
		upListener = listener;
		downLayer.connect(this);
	}

	@Override
	public boolean isConnected() {
		return downLayer.isConnected();
	}
	
	@Override
	public void disconnect() throws IOException {
		downLayer.disconnect();
	}
	
	@Override
	public void disconnected() {
		upListener.disconnected();
	}
	
	@Override
	public void logError(Throwable t) {
		upListener.logError(t);
	}
}
