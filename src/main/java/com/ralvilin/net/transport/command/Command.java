/*
 * Holds one message as a type, request and command ids and an untyped payload; there are no
 * setters, so values are fixed at construction.
 */
package com.ralvilin.net.transport.command;

public class Command {

	private CommandType type;
	
	/**
	 * Either id may be null; CommandLayer copies both as they are.
	 */
	private Long requestId;
	private Long commandId;
	
	private Object data;

	public Command(CommandType type, Long requestId, Long commandId, Object data) {
		this.type = type;
		this.requestId = requestId;
		this.commandId = commandId;
		this.data = data;
	}

	public CommandType getType() {
		return type;
	}

	public Long getRequestId() {
		return requestId;
	}

	public Long getCommandId() {
		return commandId;
	}

	public Object getData() {
		return data;
	}

	
	@Override
	public String toString() {
		return "Command{" +
				"type=" + type +
				", requestId=" + requestId +
				", commandId=" + commandId +
				", data=" + data +
				'}';
	}
}
