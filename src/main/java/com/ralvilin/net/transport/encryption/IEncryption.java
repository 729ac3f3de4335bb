/*
 * Reversible byte transform whose encryption can be switched on or off.
 */
package com.ralvilin.net.transport.encryption;

public interface IEncryption {

	public byte[] encode(byte[] data);
	public byte[] decode(byte[] data);
	
	public boolean isEncrypted();
	public void turnEncryption(boolean turnOn);
}
