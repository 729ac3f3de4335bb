package com.ralvilin.android.opengl;

/**
 * Produces a value, which may be derived from the current GL context.
 */
public interface ValueSupplier<V> {

    V getValue(GLContext context);

}
