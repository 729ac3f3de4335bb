/*
 * Converts T values to bytes and back; either direction may throw.
 */
package com.ralvilin.net.transport.serialization;

public interface ISerializationStrategy <T> {

	public byte[] pack(T data) throws Exception;
	public T unpack(byte[] data) throws Exception;
	
}
