/*
 * Message kinds, each tied to a fixed numeric code carried in packets; serialize returns the code
 * and deSerialize maps it back.
 */
package com.ralvilin.net.transport.command;

public enum CommandType {

	ClientRequest 			(0),
	ClientAsynchRequest		(1),
	ServerResponse			(2),
	ServerErrorResponse		(3),
	ServerRequest			(4),
	ClientResponse			(5),
	System					(6);
	
	
	private Long code;
	
	private CommandType(long code) {
		this.code = code;
	}
	
	public Long serialize() {
		return code;
	}
	
	public static CommandType deSerialize(Long code) {
		CommandType result;
		// Only the low 32 bits are compared, so 4294967298 (2^32 + 2) maps to ServerResponse; a
		// null code throws NullPointerException.
		switch (code.intValue()) {
		case 0 :
			result = ClientRequest;
			break;
		case 1 :
			result = ClientAsynchRequest;
			break;
		case 2 :
			result = ServerResponse;
			break;
		case 3 :
			result = ServerErrorResponse;
			break;
		case 4 :
			result = ServerRequest;
			break;
		case 5 :
			result = ClientResponse;
			break;
		case 6 :
			result = System;
			break;
		default:
			throw new IllegalArgumentException(code.toString());
		}
		
		return result;
	}
	
	
}
