/*
 * setKey builds a 256-byte permutation from the key, and encode works on a copy of it, so each
 * call restarts the keystream and the stored state never changes; decode repeats the same XOR.
 */
package com.ralvilin.net.transport.encryption.impl;

/**
 *
 * Implementation of the RC4 stream cipher.
 *
 */
public class RC4Cipher implements ICipher {

	private byte[] key;
	private byte[] state = new byte[256];


	public RC4Cipher() {
	}
	
	public RC4Cipher(byte[] key) {
		setKey(key);
	}
	
	public void setKey(byte[] key) {
		this.key = key;

		int kPoz = 0;
		byte temp;

		for (int i = 0;i<state.length;i++) {
			state[i] = (byte)i;
		}

		int idx1 = 0;

		for (int i=0;i<256;i++) {
			temp = state[i];
			// The & covers the whole sum, so signed bytes still yield an index in 0..255; an empty
			// key throws at key[0].
			idx1 = (key[kPoz]&0xff) + temp + idx1 & 0xff;
			state[i] = state[idx1];
			state[idx1] = temp;

			kPoz++;
			kPoz %= key.length;

		}

	}
	
	public byte[] getKey() {
		return key;
	}

	@Override
	public byte[] encode(byte[] source) {
		byte[] buffer = new byte[source.length];

		byte[] newState1 = new byte[state.length];
		System.arraycopy(state, 0, newState1, 0, newState1.length);

		int idx1 = 0;
		int idx2 = 0;

		byte b;
		for (int i = 0; i < source.length; i++) {
			// RC4 output step: advance both indices mod 256, then swap the two entries.
			idx1++;
			idx1 &= 0xff;
			idx2 = idx2 + newState1[idx1] & 0xff;

			b = newState1[idx1];
			newState1[idx1] = newState1[idx2];
			newState1[idx2] = b;

			// keystream byte index from the two swapped state entries
			int t = newState1[idx1] + newState1[idx2] & 0xff;

			buffer[i] = (byte)(newState1[t] ^ source[i]);

		}
		return buffer;
	}

	@Override
	public byte[] decode(byte[] source) {
		return encode(source);
	}
	
    
}
