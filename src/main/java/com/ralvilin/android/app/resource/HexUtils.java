/*
 * Converts each byte to two lower-case hex digits, and parses such text back into bytes.
 */
package com.ralvilin.android.app.resource;

/**
 * Lower-case hex text for upload tokens in resource file names, and back.
 */
public final class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    public static String bytesToHex(byte[] bytes) {
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first. The mask drops the sign bits that >> copies from a negative byte:
            // (byte) 0xA3 gives 'a', then '3'.
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string loses its last digit, and a non-hex pair makes parseInt throw
        // NumberFormatException.
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
