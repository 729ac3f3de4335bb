package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;

import org.webrtc.GlShader;

/**
 * Makes the shader stored in the context under "name" the current program on every frame.
 */
public class GLUseProgram extends GLNodeImpl implements GLOnDrawNode {
    private String name;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GlShader shader = context.getAttribute(name);
        shader.useProgram();
    }

    @Override
    public void dispose(final GLContext context) {
    }
}
