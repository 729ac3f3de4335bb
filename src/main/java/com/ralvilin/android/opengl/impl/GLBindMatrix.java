/*
 * Uploads a 4x4 float matrix from a context attribute to a shader uniform on every frame. The
 * names of the program, uniform and matrix are read once at init. The shader and the matrix are
 * looked up in the context each frame, so their values may change between frames.
 */
package com.ralvilin.android.opengl.impl;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;

import org.webrtc.GlShader;

public class GLBindMatrix extends GLNodeImpl implements GLOnDrawNode {
    private String program;
    private String uniform;
    private String matrix;

    @Override
    public void init(final GLContext context) {
        uniform = getStringAttribute(context, "uniform");
        program = getStringAttribute(context, "program");
        matrix = getStringAttribute(context, "matrix");
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GlShader shader = context.getAttribute(program);
        int uniformHandle = shader.getUniformLocation(uniform);
        // Sends one matrix without transposing, since OpenGL ES 2.0 accepts only false here.
        GLES20.glUniformMatrix4fv(uniformHandle, 1, false, context.<float[]>getAttribute(matrix), 0);
    }

    @Override
    public void dispose(final GLContext context) {
    }

}
