/*
 * Converts between Command objects and four-element Object arrays: sendPacket flattens a command
 * before passing it down, and packetReceived rebuilds one before handing it up.
 */
package com.ralvilin.net.transport.command;

import com.ralvilin.net.transport.AMiddleLayer;
import com.ralvilin.net.transport.ITransportLayer;

import java.io.IOException;

public class CommandLayer extends AMiddleLayer<Command, Object[]> {

	public CommandLayer(ITransportLayer<Object[]> downLayer) {
		super(downLayer);
	}

	
	@Override
	public void sendPacket(Command data) throws IOException {
		Object[] packet = serialize(data);
		downLayer.sendPacket(packet);
	}
	
	@Override
	public void packetReceived(Object[] data) {
		Command command = deSerialize(data);
		upListener.packetReceived(command);
	}
	
	
	/**
	 * Slot order is fixed: type code, requestId, commandId, data; deSerialize reads the same
	 * positions.
	 */
	private Object[] serialize(Command command) {
		return new Object[] {
				command.getType().serialize(),
				command.getRequestId(),
				command.getCommandId(),
				command.getData()};
	}
	
	/**
	 * A shorter array, or a non-Long value in the first three slots, throws at the index or the
	 * cast.
	 */
	private Command deSerialize(Object[] packet) {
		CommandType type = CommandType.deSerialize((Long)packet[0]);
		Long requestId = (Long)packet[1];
		Long commandId = (Long)packet[2];
		Object data = packet[3];
		
		return new Command(type, requestId, commandId, data);
	}
	
}
