/*
 * A byte transform with an encoding and its matching decoding.
 */
package com.ralvilin.net.transport.encryption.impl;

public interface ICipher {

	public byte[] encode(byte[] data);
	public byte[] decode(byte[] data);
	
}
