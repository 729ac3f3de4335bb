/*
 * Supplier that ignores the GL context and always returns the value fixed at construction.
 */
package com.ralvilin.android.opengl;

public class StaticValueSupplier<V> implements ValueSupplier<V> {
    private final V value;

    public StaticValueSupplier(V value) {
        this.value = value;
    }

    @Override
    public V getValue(GLContext context) {
        return value;
    }
}
