/*
 * Reuses buffers of one fixed capacity: obtain takes a pooled buffer or creates a new one when
 * none is left, and recycle resets a buffer through the subclass hook before storing it.
 */
package com.ralvilin.android.util.pool;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BufferPool<T> {

    private final int bufferCapacity;

    private final List<T> pool = Collections.synchronizedList(new LinkedList<T>());

    protected BufferPool(int bufferCapacity) {
        this.bufferCapacity = bufferCapacity;
    }

    public void recycle(T buffer) {
        recycleBuffer(buffer);
        pool.add(buffer);
    }

    public T obtain() {
        // Holding the list lock joins the empty check and the removal, so two threads cannot race
        // for the last buffer.
        synchronized (pool) {
            if (pool.isEmpty()) {
                return createBuffer(bufferCapacity);
            }
            return pool.remove(0);
        }
    }

    public int getBufferCapacity() {
        return bufferCapacity;
    }

    protected abstract T createBuffer(int capacity);
    protected abstract void recycleBuffer(T buffer);
}
