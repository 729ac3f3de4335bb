/*
 * Draws all its drawable children only when value is at most max, with both read each frame;
 * otherwise it skips them for that frame. Both suppliers come from the constructor or, when value
 * was not given, from attributes at init.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

public class GLLess extends GLCompositeNodeImpl {
    private ValueSupplier<Integer> value;
    private ValueSupplier<Integer> max;

    public GLLess() {
    }

    public GLLess(final ValueSupplier<Integer> value, final ValueSupplier<Integer> max) {
        this.value = value;
        this.max = max;
    }

    @Override
    public void init(final GLContext context) {
        if (value == null) {
            value = getAttrValueSupplier("value");
            max = getAttrValueSupplier("max");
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
        Object max = this.max.getValue(context);
        Number m = getValue(context, max);
        // The check is inclusive and compares longs, so fractions are truncated: 2.9 against max 2
        // becomes 2 <= 2 and draws. A null on either side skips drawing.
        return v != null && m != null && v.longValue() <= m.longValue();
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
