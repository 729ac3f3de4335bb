/*
 * Wraps one cipher and switches between it and BlankCipher; encode and decode use whichever is
 * current, and that starts as the given cipher.
 */
package com.ralvilin.net.transport.encryption.impl;

import com.ralvilin.net.transport.encryption.IEncryption;

public class DefaultEncryption implements IEncryption {

	private final ICipher cipher;
	private ICipher current;
	
	public DefaultEncryption(ICipher cipher) {
		this.cipher = cipher;
		this.current = this.cipher;
	}

	@Override
	public void turnEncryption(boolean turnOn) {
		this.current = turnOn ? cipher : BlankCipher.SINGLETON;
	}
	
	@Override
	public boolean isEncrypted() {
		// Identity check, so wrapping BlankCipher.SINGLETON itself reports false even when turned
		// on.
		return current != BlankCipher.SINGLETON;
	}
	
	@Override
	public byte[] encode(byte[] data) {
		return current.encode(data);
	}

	@Override
	public byte[] decode(byte[] data) {
		return current.decode(data);
	}
	
}
