package com.ralvilin.util;

public class Bits {

    private static final double LN2 = Math.log(2);

    private Bits() {
    }

    public static long get(byte[] b) {
        return get(b, 0, b.length);
    }

    // reads len bytes starting at offset as a big-endian value
    public static long get(byte[] b, int offset, int len) {
        // Only an empty array is rejected here. A bad offset or len throws
        // ArrayIndexOutOfBoundsException. Example: {0x01, 0x02} gives 258.
        if (b.length == 0) {
            throw new IllegalArgumentException("Empty array");
        }
        long value = 0;
        for (int i = offset; i < offset + len; i++) {
            // XOR works like OR here because each byte lands on its own bits.
            value ^= (((long) b[i]) & 0xff) << (((len - 1) + offset - i) * 8);
        }
        return value;
    }

    // writes the low len bytes of value big-endian starting at offset
    public static byte[] set(byte[] b, int offset, long value, int len) {
        if (b == null) {
            throw new NullPointerException();
        }
        if (len > 0) {
            for (int i = offset; ; ) {
                // Example: value 258 with len 2 writes 0x01 and then 0x02.
                b[i] = (byte) (value >>> (((len - 1) + offset - i) * 8));

                if (i >= offset + len - 1) {
                    break;
                }
                i++;
            }
        }
        return b;
    }

    public static byte[] copyOfRange(byte[] source, int from, int to) {
        int len = to - from;
        if (len < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        byte[] result = new byte[len];
        // When to is past the end of source, the tail stays zero: length 3, from 1, to 5 gives 4
        // bytes, the last two 0.
        System.arraycopy(source, from, result, 0, Math.min(source.length - from, len));
        return result;
    }

    public static int getLength(long value) {
        // Gives the bit count, e.g. 5 gives 3. Values 0 and 1, and negatives, give 1.
        return value <= 0 ? 1 : 64 - Long.numberOfLeadingZeros(value);
    }


}
