/*
 * Draws one of its drawable children depending on a condition: the first when it holds, otherwise
 * the second if there is one. Further drawable children are never drawn, but every child still
 * gets init, dispose and surface-change calls. The condition comes from the constructor or, if
 * none was given, from the "condition" attribute at init.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

public class GLIf extends GLCompositeNodeImpl {
    private ValueSupplier<Object> condition;

    public GLIf() {
    }

    public GLIf(final ValueSupplier<Object> condition) {
        this.condition = condition;
    }

    @Override
    public void init(final GLContext context) {
        if (condition == null) {
            condition = getAttrValueSupplier("condition");
        }
        super.init(context);
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        if (checkCondition(context)) {
            onDrawFramesNodes.get(0).onDrawFrame(context);
        } else {
            if (onDrawFramesNodes.size() > 1) {
                onDrawFramesNodes.get(1).onDrawFrame(context);
            }
        }
    }

    private boolean checkCondition(final GLContext context) {
        Object value = condition.getValue(context);
        return getValue(context, value);
    }

    /**
     * Null is false, a Boolean is its own value, a nested ValueSupplier is unwrapped recursively,
     * and any other object counts as true.
     */
    private boolean getValue(final GLContext context, final Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof ValueSupplier) {
            return getValue(context, ((ValueSupplier) value).getValue(context));
        }
        return true;
    }

}
