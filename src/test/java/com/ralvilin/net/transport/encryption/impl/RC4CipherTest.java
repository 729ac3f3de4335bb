/*
 * Checks RC4Cipher against fixed key and plaintext pairs with known ciphertexts. It also checks
 * that each encode or decode call restarts the keystream from the key, so a separate instance over
 * the same key can decode any frame on its own.
 */
package com.ralvilin.net.transport.encryption.impl;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class RC4CipherTest {

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static String hex(byte[] b) {
        // BigInteger with signum 1 reads the bytes as unsigned, and a width of twice the length
        // keeps leading zero bytes: {0x00, 0x0A} prints as 000A, not A.
        return String.format("%0" + (b.length * 2) + "X", new BigInteger(1, b));
    }

    @Test
    public void matchesPublishedRc4Vectors() {
        assertEquals("BBF316E8D940AF0AD3", hex(new RC4Cipher(ascii("Key")).encode(ascii("Plaintext"))));
        assertEquals("1021BF0420", hex(new RC4Cipher(ascii("Wiki")).encode(ascii("pedia"))));
        assertEquals("45A01F645FC35B383552544B9BF5",
                hex(new RC4Cipher(ascii("Secret")).encode(ascii("Attack at dawn"))));
    }

    @Test
    public void everyPacketRestartsTheKeystreamSoEitherSideDecodesAlone() {
        byte[] key = ascii("0123456789abcdef");
        byte[] packet = "{type, rid, cmd, data} ☕".getBytes(StandardCharsets.UTF_8);
        RC4Cipher client = new RC4Cipher(key);

        byte[] first = client.encode(packet);
        byte[] second = client.encode(packet);
        // The same input gives the same output on one instance, so no keystream state carries over
        // between calls.
        assertArrayEquals(first, second);
        assertFalse(java.util.Arrays.equals(packet, first));
        assertArrayEquals(packet, client.decode(first));
        // the server holds its own cipher over the same key and decodes each frame by itself
        assertArrayEquals(packet, new RC4Cipher(key).decode(second));
        // A different key must give a different ciphertext for the same packet.
        assertNotEquals(hex(first), hex(new RC4Cipher(ascii("another key")).encode(packet)));
    }
}
