/*
 * Reads an underlying byte stream bit by bit, most significant bit first, so decoded values may
 * start anywhere within a byte. bitIndex is the next bit's position in currentByte, 0 meaning
 * aligned; readBit and readBits advance it, while read() returns the next 8 bits and leaves it
 * unchanged.
 */
package com.ralvilin.net.transport.serialization.impl;

import java.io.IOException;
import java.io.InputStream;

public class BitArrayInputStream extends InputStream {

    private final InputStream is;
    private int currentByte = 0;
    private int bitIndex = 0;

    public BitArrayInputStream(InputStream is) {
        this.is = is;
    }

    @Override
    public int read() throws IOException {
        if(bitIndex == 0){
            return is.read();
        } else {
            final int orphanBits = bitIndex;
            final int lastByte = currentByte;
            currentByte = is.read();
            // Joins the low 8-bitIndex bits of the held byte with the top bitIndex bits of the
            // next one; with bitIndex 3, 10110110 then 01011111 give 10110010. The new byte is
            // kept for the bits still unread.
            return ((lastByte << orphanBits) | (currentByte >> (8 - orphanBits))) & 0xFF;
        }
    }

    public int readBit() throws IOException {
        if(bitIndex == 0){
            currentByte = is.read();
        }

        // Bit 0 is taken from the top of the byte, so bits come out in the order
        // BitArrayOutputStream wrote them.
        int bit = (currentByte >> (8 - 1 - bitIndex)) & 1;

        bitIndex = bitIndex + 1;
        if(bitIndex > 7) bitIndex = 0;

        return bit;
    }

    public long readBits(int bitsLength) throws IOException {
        if (bitsLength > 64) throw new IllegalArgumentException("Wrong bits count : " + bitsLength);
        long result = 0;

        for (int i = 0; i < bitsLength && i <= 64; i++) {
            result = (result << 1) | readBit();
        }

        return result;
    }

    @Override
    public int available() throws IOException {
        return is.available();
    }

}
