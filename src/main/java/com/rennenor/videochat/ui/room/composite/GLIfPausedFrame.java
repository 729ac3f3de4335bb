/*
 * Draws child 1 while the frame texture is fresh and child 0 when it is missing or older than the
 * timeout. An optional listener runs once each time a fresh frame goes stale. The three suppliers
 * are fetched in init and evaluated every frame. wasFrame carries the fresh-to-stale edge between
 * frames and is reset in init.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;

public class GLIfPausedFrame extends GLCompositeNodeImpl {

    private boolean wasFrame;
    private ValueSupplier<String> textureFrame;
    private ValueSupplier<Number> timeout;
    private ValueSupplier<Runnable> listener;

    @Override
    public void init(GLContext context) {
        textureFrame = getAttrValueSupplier("textureFrame");
        timeout = getAttrValueSupplier("timeout");
        listener = getAttrValueSupplier("listener");
        wasFrame = false;
        super.init(context);
    }

    @Override
    public void onDrawFrame(GLContext context) {
        final GLDrawFrame.TextureState state = ((GLDrawFrame.TextureState) context.getAttribute(textureFrame.getValue(context)));
        final int index = getIndex(context, state);
        onDrawFramesNodes.get(index).onDrawFrame(context);
    }

    private int getIndex(GLContext context, GLDrawFrame.TextureState state) {
        // render time is in nanoseconds, the timeout in milliseconds
        int index = (state == null || (context.getRenderTime() - state.getLastUploaded()) / 1000000 > timeout.getValue(context).longValue()) ? 1 : 0;
        // The listener fires only on a fresh-to-stale change of a state that has uploaded at least
        // once. A null state never fires it.
        if (state != null && state.getLastUploaded() > 0) {
            if (index == 0) {
                wasFrame = true;
            } else if (wasFrame) {
                wasFrame = false;
                Runnable value = listener.getValue(context);
                if (value != null) {
                    value.run();
                }
            }
        }
        // Turns the stale flag into a child index: stale returns 0 and fresh returns 1.
        return index ^ 1;
    }
}
