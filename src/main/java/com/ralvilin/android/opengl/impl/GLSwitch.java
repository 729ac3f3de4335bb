package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

import java.util.List;

/**
 * Draws the draw child whose position in "caseValues" equals the position of the "selector" value
 * there. A selector that matches no case value draws nothing.
 */
public class GLSwitch extends GLCompositeNodeImpl {
    private ValueSupplier<Object> selector;
    private ValueSupplier<List<?>> caseValues;

    @Override
    public void init(final GLContext context) {
        selector = getAttrValueSupplier("selector");
        caseValues = getAttrValueSupplier("caseValues");
        super.init(context);
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        // Values compare by equals, so 2 and 2.0 differ.
        int index = caseValues.getValue(context).indexOf(selector.getValue(context));
        if (index >= 0 && onDrawFramesNodes != null && index < onDrawFramesNodes.size()) {
            onDrawFramesNodes.get(index).onDrawFrame(context);
        }
    }
}
