/*
 * Creates an RGB frame shader from the 'fragmentSource' attribute in init and stores it in the
 * render context under the node's 'name' attribute. dispose removes that same key and releases the
 * shader if one was stored, which is why the name is kept in a field.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.rennenor.videochat.ui.room.composite.shader.FrameShader;
import com.rennenor.videochat.ui.room.composite.shader.RgbFrameShader;

public class GLProgramFrame extends GLNodeImpl {

    private String name;

    public void init(GLContext renderContext) {
        this.name = getStringAttribute(renderContext, "name");
        final String fragmentSource = getStringAttribute(renderContext, "fragmentSource");
        renderContext.setAttribute(this.name, new RgbFrameShader(fragmentSource));
    }

    public void dispose(GLContext glContext) {
        final FrameShader frameShader = (FrameShader) glContext.removeAttribute(this.name);
        if (frameShader != null) {
            frameShader.release();
        }
    }
}
