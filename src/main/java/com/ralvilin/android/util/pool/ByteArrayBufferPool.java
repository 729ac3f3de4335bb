/*
 * Pools plain byte arrays; recycling leaves their contents untouched, so an obtained array may
 * still hold bytes from its previous use.
 */
package com.ralvilin.android.util.pool;

public class ByteArrayBufferPool extends BufferPool<byte[]> {

    public ByteArrayBufferPool(int bufferCapacity) {
        super(bufferCapacity);
    }

    @Override
    public byte[] createBuffer(int capacity) {
        return new byte[capacity];
    }

    @Override
    public void recycleBuffer(byte[] buffer) {
    }
}
