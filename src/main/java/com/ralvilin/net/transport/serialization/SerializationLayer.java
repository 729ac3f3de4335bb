/*
 * Turns T values into bytes with an ISerializationStrategy before sending them down, and turns
 * bytes back into T values before passing them up.
 */
package com.ralvilin.net.transport.serialization;

import com.ralvilin.net.transport.AMiddleLayer;
import com.ralvilin.net.transport.ITransportLayer;

import java.io.IOException;

public class SerializationLayer <T> extends AMiddleLayer<T, byte[]> {

	
	private final ISerializationStrategy<T> strategy;
	
	public SerializationLayer(ITransportLayer<byte[]> downLayer, ISerializationStrategy<T> strategy) {
		super(downLayer);
		this.strategy = strategy;
	}
	
	
	public ISerializationStrategy<T> getStrategy() {
		return strategy;
	}
	
	
	@Override
	public void sendPacket(T data) throws IOException {
		byte[] bytes;
		try {
			bytes = strategy.pack(data);
		} catch (Exception e) {
			// Packing failures surface as IOException, matching sendPacket's signature.
			throw new IOException(e);
		}
		
		downLayer.sendPacket(bytes);
	}
	
	
	@Override
	public void packetReceived(byte[] data) {
		try {
			T value = strategy.unpack(data);
			upListener.packetReceived(value);
		} catch (Exception e) {
			// This also wraps exceptions thrown by the upper listener, not only unpacking
			// failures.
			throw new RuntimeException(e);
		}
	}
	
	
}
