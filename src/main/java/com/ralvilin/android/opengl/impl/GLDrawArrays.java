/*
 * Issues one glDrawArrays call per frame, using the primitive mode, first vertex index and vertex
 * count read once at init. The program, attributes and textures bound by earlier siblings stay in
 * effect for this call.
 */
package com.ralvilin.android.opengl.impl;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;

public class GLDrawArrays extends GLNodeImpl implements GLOnDrawNode {
    private int operation;
    private int position;
    private int count;

    @Override
    public void init(final GLContext context) {
        operation = getNumberAttribute(context, "operation").intValue();
        position = getNumberAttribute(context, "position").intValue();
        count = getNumberAttribute(context, "count").intValue();
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GLES20.glDrawArrays(operation, position, count);
    }

    @Override
    public void dispose(final GLContext context) {
    }
}
