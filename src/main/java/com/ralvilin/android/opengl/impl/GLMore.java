/*
 * Draws all its drawable children only when value is at least min, with both read each frame;
 * otherwise it skips them for that frame. Both suppliers come from the constructor or, when value
 * was not given, from attributes at init.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

public class GLMore extends GLCompositeNodeImpl {
    private ValueSupplier value;
    private ValueSupplier min;

    public GLMore() {
    }

    /**
     * Takes min first, then value.
     */
    public GLMore(final ValueSupplier<Integer> min, final ValueSupplier<Integer> value) {
        this.min = min;
        this.value = value;
    }

    @Override
    public void init(final GLContext context) {
        if (value == null) {
            min = getAttrValueSupplier("min");
            value = getAttrValueSupplier("value");
        }
        super.init(context);
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        if (checkCondition(context)) {
            super.onDrawFrame(context);
        }
    }

    private boolean checkCondition(final GLContext context) {
        Object value = this.value.getValue(context);
        Number v = getValue(context, value);
        Object min = this.min.getValue(context);
        Number m = getValue(context, min);
        // The check is inclusive and compares longs, so fractions are truncated: value 5.7 against
        // min 6 becomes 5 >= 6 and skips drawing. A null on either side also skips drawing.
        return v != null && m != null && v.longValue() >= m.longValue();
    }

    /**
     * Unwraps nested suppliers recursively. Any other non-null value must be a Number, or the cast
     * throws ClassCastException.
     */
    private Number getValue(final GLContext context, final Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof ValueSupplier) {
            return getValue(context, ((ValueSupplier) value).getValue(context));
        }
        return (Number) value;
    }

}
