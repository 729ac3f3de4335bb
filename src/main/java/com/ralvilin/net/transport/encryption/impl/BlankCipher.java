/*
 * Pass-through cipher that returns the given array itself; its single instance lets
 * DefaultEncryption detect the off state by identity.
 */
package com.ralvilin.net.transport.encryption.impl;

public class BlankCipher implements ICipher {

	public static final ICipher SINGLETON = new BlankCipher();
	
	private BlankCipher() {
	}
	
	@Override
	public byte[] decode(byte[] data) {
		return data;
	}

	@Override
	public byte[] encode(byte[] data) {
		return data;
	}
	
}
