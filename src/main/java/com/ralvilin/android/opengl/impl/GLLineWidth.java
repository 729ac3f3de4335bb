/*
 * Sets the GL line width every frame from the "width" attribute read at init. The setting stays in
 * GL state for later line draws until something changes it.
 */
package com.ralvilin.android.opengl.impl;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;

public class GLLineWidth extends GLNodeImpl implements GLOnDrawNode {
    private float width;

    @Override
    public void init(final GLContext context) {
        width = getNumberAttribute(context, "width").floatValue();
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GLES20.glLineWidth(width);
    }

    @Override
    public void dispose(final GLContext context) {
    }
}
