/*
 * Pools heap IntBuffers; recycling clears each one, setting position to zero and limit to capacity
 * without erasing the ints it holds.
 */
package com.ralvilin.android.util.pool;

import java.nio.IntBuffer;

public class IntBufferPool extends BufferPool<IntBuffer> {

    public IntBufferPool(int bufferCapacity) {
        super(bufferCapacity);
    }

    @Override
    public IntBuffer createBuffer(int capacity) {
        return IntBuffer.allocate(capacity);
    }

    @Override
    public void recycleBuffer(IntBuffer buffer) {
        buffer.clear();
    }
}
