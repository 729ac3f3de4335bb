/*
 * Picks between two children by whether the texture state named by "textureFrame" has ever been
 * uploaded: child 0 until it has, child 1 afterwards.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;

public class GLIfNotFrame extends GLCompositeNodeImpl {

    private String textureFrame;

    @Override
    public void init(GLContext context) {
        // The name is cached once here, so changing the attribute after init has no effect.
        textureFrame = getStringAttribute(context, "textureFrame");
        super.init(context);
    }

    @Override
    public void onDrawFrame(GLContext context) {
        GLDrawFrame.TextureState state = (GLDrawFrame.TextureState) context.getAttribute(textureFrame);
        // A missing state and a zero upload time both count as no frame. The child list must hold
        // at least two entries.
        final boolean hasFrame = state != null && state.getLastUploaded() > 0;
        final int index = !hasFrame ? 0 : 1;
        onDrawFramesNodes.get(index).onDrawFrame(context);
    }
}
