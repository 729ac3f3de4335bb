/*
 * Once per frame, points a shader vertex attribute at a float buffer kept in the context and
 * enables it. The buffer's attribute name is evaluated from a supplier each frame, while offset,
 * component count and stride are fixed at init.
 */
package com.ralvilin.android.opengl.impl;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.webrtc.GlShader;

public class GLBindVertexAttribute extends GLNodeImpl implements GLOnDrawNode {
    private String program;
    private String attribute;
    private ValueSupplier<String> buffer;
    /**
     * Offset in floats to the first vertex's data; stride is in bytes. For interleaved x,y,u,v
     * vertices, the u,v attribute uses position 2, positionCount 2 and stride 16.
     */
    private int position;
    private int positionCount;
    private int stride;

    @Override
    public void init(final GLContext context) {
        program = getStringAttribute(context, "program");
        attribute = getStringAttribute(context, "attribute");
        buffer = getAttrValueSupplier("buffer");
        position = getNumberAttribute(context, "position").intValue();
        positionCount = getNumberAttribute(context, "positionCount").intValue();
        stride = getNumberAttribute(context, "stride").intValue();
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GlShader shader = context.getAttribute(program);
        FloatBuffer mVertices = context.getAttribute(buffer.getValue(context));
        int handle = shader.getAttribLocation(attribute);

        ((Buffer) mVertices).position(position);
        // GL reads from the buffer's current position, which is set every frame so a position left
        // by another user of the same buffer does not shift the data. Calling position through
        // Buffer links to Buffer.position(int), not the covariant FloatBuffer override added in
        // Java 9.
        GLES20.glVertexAttribPointer(handle, positionCount, GLES20.GL_FLOAT, false, stride, mVertices);
        GLES20.glEnableVertexAttribArray(handle);
    }

    @Override
    public void dispose(final GLContext context) {
    }
}
