/*
 * Byte-array layer that runs outgoing packets through the IEncryption's encode before sending them
 * down, and incoming ones through decode before passing them up.
 */
package com.ralvilin.net.transport.encryption;

import com.ralvilin.net.transport.AMiddleLayer;
import com.ralvilin.net.transport.ITransportLayer;

import java.io.IOException;

public class EncryptionLayer extends AMiddleLayer<byte[],byte[]>{

	/**
	 * Both directions share this object, so turning encryption off affects sending and receiving
	 * alike.
	 */
	private IEncryption encryption;
	
	public EncryptionLayer(ITransportLayer<byte[]> downLayer, IEncryption encryption) {
		super(downLayer);
		this.encryption = encryption;
	}
	
	
	public IEncryption getEncryption() {
		return encryption;
	}
	
	@Override
	public void sendPacket(byte[] data) throws IOException {
		data = encryption.encode(data);
		downLayer.sendPacket(data);
	}
	
	@Override
	public void packetReceived(byte[] data) {
		data = encryption.decode(data);
		upListener.packetReceived(data);
	}
	
}
