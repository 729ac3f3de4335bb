package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLContext;

import java.nio.charset.StandardCharsets;

import org.webrtc.GlShader;

/**
 * Compiles a shader from "vertexSource" and "fragmentSource" and stores it in the context under
 * "name" until dispose releases it. A source may be a string or the bytes of a '%' resource.
 */
public class GLProgram extends GLNodeImpl {
    private String name;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
        context.setAttribute(name, new GlShader(getSource(context, "vertexSource"), getSource(context, "fragmentSource")));
    }

    @Override
    public void dispose(final GLContext context) {
        GlShader shader = context.removeAttribute(name);
        if (shader != null) {
            shader.release();
        }
    }

    private String getSource(final GLContext context, final String attrName) {
        Object source = getAttrValueSupplier(attrName).getValue(context);
        return source instanceof byte[] ? new String((byte[]) source, StandardCharsets.UTF_8) : (String) source;
    }
}
