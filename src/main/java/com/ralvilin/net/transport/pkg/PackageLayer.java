/*
 * Frames byte packets with a two-byte length prefix on send and reassembles them from arbitrarily
 * split chunks on receive. packetBuffer, packetPointer and headerPending carry a partly received
 * packet between calls, and reset clears them after each delivered packet or a disconnect.
 */
package com.ralvilin.net.transport.pkg;

import com.ralvilin.net.transport.AMiddleLayer;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.util.Bits;

import java.io.IOException;

public class PackageLayer extends AMiddleLayer<byte[],byte[]>{


	private static final int PACKET_LENGTH_HEADER_SIZE = 2;
	private static final int MAX_PACKET_SIZE = 65535;
	
	private byte[] packetBuffer;
	private int packetPointer;
	private boolean headerPending;
	
	public PackageLayer(ITransportLayer<byte[]> downLayer) {
		super(downLayer);
	}
	
	
	@Override
	public void sendPacket(byte[] data) throws IOException {
		// 65535 is the largest length that two header bytes can hold.
		if (data.length > MAX_PACKET_SIZE) {
			throw new IllegalArgumentException("Max packet size limit reached : " + MAX_PACKET_SIZE + "/" + data.length);
		}
		
		byte[] packet = new byte[data.length + PACKET_LENGTH_HEADER_SIZE];
	    Bits.set(packet, 0, data.length, PACKET_LENGTH_HEADER_SIZE);
		System.arraycopy(data, 0, packet, PACKET_LENGTH_HEADER_SIZE, data.length);
		
		downLayer.sendPacket(packet);
	}
	
	
	@Override
	public void packetReceived(byte[] chunk) {
		int srcPos = 0;
		Throwable error = null;
		
		if (packetBuffer == null) {
			if (chunk.length == 1) {
				// only the first header byte arrived; keep it until the second one comes
				packetBuffer = new byte[] {chunk[0], 0};
				headerPending = true;
				return;
			}
			else {
				long length = Bits.get(chunk, srcPos, PACKET_LENGTH_HEADER_SIZE);
				packetBuffer = new byte[(int)length];
				srcPos += 2;
			}
		}
		else {
			if (headerPending) {
				headerPending = false;
				packetBuffer[1] = chunk[srcPos++];
				long length = Bits.get(packetBuffer, 0, PACKET_LENGTH_HEADER_SIZE);
				packetBuffer = new byte[(int)length];
			}
		}
		
		
		
		// Copy no more than the packet still needs; any extra bytes belong to the next packet.
		int cpSize = Math.min(packetBuffer.length - packetPointer, chunk.length - srcPos);
		System.arraycopy(chunk, srcPos, packetBuffer, packetPointer, cpSize);
		srcPos += cpSize;
		packetPointer += cpSize;
		
		
		// A zero length header delivers an empty array right away.
		if (packetPointer >= packetBuffer.length) {
			try {
				upListener.packetReceived(packetBuffer);
			} catch (Throwable t) {
				error = t;
			}
			reset();
		}
		
		// Leftover bytes start a new packet; for example, a 5-byte chunk whose header says 2
		// delivers 2 bytes, and its last byte is kept as a pending header.
		if (srcPos < chunk.length) {
			packetReceived(Bits.copyOfRange(chunk, srcPos, chunk.length));
		}
		
		// A listener failure is rethrown only after the remaining bytes are processed and the
		// state is reset.
		if (error != null) {
			throw new RuntimeException(error);
		}
	}
	
	
	@Override
	public void disconnected() {
		reset();
		upListener.disconnected();
	}
	
	
	private void reset() {
		packetBuffer = null;
		packetPointer = 0;
		headerPending = false;
	}
	
	
}
