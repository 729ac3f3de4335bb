/*
 * Each frame, binds a texture to a numbered texture unit and points a sampler uniform at that
 * unit. Uniform, unit and program are fixed at init. The texture's attribute name comes from a
 * supplier evaluated every frame, so the bound texture can switch without re-init.
 */
package com.ralvilin.android.opengl.impl;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;

import org.webrtc.GlShader;

public class GLBindTexture extends GLNodeImpl implements GLOnDrawNode {
    private String uniform;
    private int unit;
    private String program;
    private ValueSupplier<String> texture;

    @Override
    public void init(final GLContext context) {
        uniform = getStringAttribute(context, "uniform");
        unit = getNumberAttribute(context, "unit").intValue();
        program = getStringAttribute(context, "program");
        texture = getAttrValueSupplier("texture");
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        GlShader shader = context.getAttribute(program);
        int uniformHandle = shader.getUniformLocation(uniform);
        // The context attribute under the supplied name holds the GL texture id, which is unboxed
        // to int here.
        int textId = context.getAttribute(texture.getValue(context));

        GLES20.glActiveTexture(getActiveTexture(unit));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textId);
        // The sampler uniform takes the unit index, not the GL_TEXTUREn enum. For unit 2,
        // GL_TEXTURE2 is activated and the uniform is set to 2.
        GLES20.glUniform1i(uniformHandle, unit);

    }

    /**
     * Accepts units 0 through 4 and throws IllegalArgumentException for any other value, on the
     * first frame that uses it.
     */
    private int getActiveTexture(final int textureNumber) {
        switch (textureNumber) {
            case 0:
                return GLES20.GL_TEXTURE0;
            case 1:
                return GLES20.GL_TEXTURE1;
            case 2:
                return GLES20.GL_TEXTURE2;
            case 3:
                return GLES20.GL_TEXTURE3;
            case 4:
                return GLES20.GL_TEXTURE4;
        }
        throw new IllegalArgumentException("Not support texture unit: " + textureNumber);
    }

    @Override
    public void dispose(final GLContext context) {
    }
}
