package com.ralvilin.android.opengl;

import android.content.Context;

import java.util.Set;

/**
 * Shared render state passed to nodes: surface size, frame count, drawing time, and a keyed
 * attribute map.
 */
public interface GLContext {

    int getSurfaceWidth();

    int getSurfaceHeight();

    /**
     * Total number of rendered frames.
     */
    long getRenderCount();

    /**
     * Total time spent on drawing.
     */
    long getRenderTime();

    /**
     * @return current android context
     */
    Context getAndroidContext();

    <V> V getAttribute(Object key);

    Set<Object> getAttributes();

    void setAttribute(Object key, Object value);

    <V> V removeAttribute(Object key);
}
