/*
 * At init, publishes the "data" number list as a float buffer in the context under the "name"
 * attribute, and removes it at dispose. Other nodes, such as vertex attribute binders, look the
 * buffer up by that name.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class GLFloatBuffer extends GLNodeImpl {
    private String name;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
        ValueSupplier<List<Number>> valueSupplier = getAttrValueSupplier("data");
        List<Number> numbers = valueSupplier.getValue(context);
        context.setAttribute(name, createBuffer(numbers));
    }

    @Override
    public void dispose(final GLContext context) {
        context.removeAttribute(name);
    }

    /**
     * Allocates count*4 bytes of direct memory in native byte order, which GL needs for
     * client-side vertex data; three numbers take 12 bytes. The bulk put leaves the position at
     * the end, so readers must set it before use.
     */
    public static FloatBuffer createBuffer(final List<Number> numbers) {
        int count = numbers.size();
        // 4 bytes per float
        FloatBuffer bb = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        float[] srcArray = new float[count];
        // Fills the array from the last index down to 0.
        for (; --count >= 0; ) {
            srcArray[count] = numbers.get(count).floatValue();
        }
        bb.put(srcArray);
        return bb;
    }
}
