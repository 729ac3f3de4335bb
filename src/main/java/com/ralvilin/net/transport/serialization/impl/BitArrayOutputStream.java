/*
 * Extends ByteArrayOutputStream so single bits can be appended as well as bytes, most significant
 * bit first. bitIndex counts the bits already used in the last buffered byte, 0 meaning aligned;
 * writeBit fills that byte and starts a new one as needed. The byte writes shift their input
 * across the boundary so later bytes stay packed right behind earlier bits. getTailSize exposes
 * the count so callers can drop the zero padding toByteArray leaves in the last byte.
 */
package com.ralvilin.net.transport.serialization.impl;

import java.io.ByteArrayOutputStream;

public class BitArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_BUFFER_SIZE = 1024;

    private int bitIndex = 0;

    public BitArrayOutputStream(){
        this(DEFAULT_BUFFER_SIZE);
    }

    public BitArrayOutputStream(int bufferSize){
        super(bufferSize);
    }

    @Override
    public void write(int b){
        if(bitIndex == 0) {
            super.write(b);
        } else {
            // Unaligned: the top 8-bitIndex bits of b fill the free low bits of the last byte and
            // the rest start a new byte, so bitIndex is unchanged.
            buf[count - 1] = (byte) (buf[count - 1] | ((b & 0xFF) >> bitIndex));
            super.write((byte) (b << (8 - bitIndex)));
        }
    }

    @Override
    public void write(byte b[], int off, int len) {
        if (len == 0) return;

        if(bitIndex == 0){
            super.write(b, off, len);
        } else {
            byte lastByte = buf[count - 1];

            for (int i = off; i < off + len; i++) {
                int cb = (int) b[i];
                // Turns the signed byte into 0..255 so the right shift pulls no sign bits into the
                // free positions.
                if (cb < 0) {
                    cb = 256 + cb;
                }
                byte currentByte = (byte) (lastByte | (cb >> bitIndex));
                // The first input byte merges into the existing partial byte; later ones are
                // appended, each combined with the leftover bits of the previous input byte.
                if (i == off) {
                    buf[count - 1] = currentByte;
                } else {
                    super.write(currentByte);
                }
                lastByte = (byte) (cb << (8 - bitIndex));
            }
            // Leftover low bits of the last input byte start the new partial byte.
            super.write(lastByte);
        }
    }

    public void writeBit(boolean bit) {
        writeBit(bit ? 1 : 0);
    }

    public void writeBits(long value, int bitsLength) {
        for (int b = bitsLength - 1; b >= 0; b--) {
            writeBit(((value >> b) & 1) != 0);
        }
    }

    /**
     * When aligned, starts a new byte with the bit in its top position; otherwise sets the bit at
     * position bitIndex of the last byte. A 0 needs no change because unused bits are always zero.
     */
    private void writeBit(int bit) {
        if(bitIndex >= 8 || bitIndex <= 0) {
            super.write(bit == 0 ? 0 : 128);
        } else if(bit != 0) {
            buf[count - 1] = (byte) (buf[count - 1] | (128 >> bitIndex));
        }

        bitIndex = (bitIndex + 1) % 8;
    }

    public int getTailSize(){
        return bitIndex;
    }

}
