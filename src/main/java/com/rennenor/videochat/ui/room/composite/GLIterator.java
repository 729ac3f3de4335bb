/*
 * Cycles through its children, showing each for about one second of render time. index holds the
 * position and nextItemRenderTime the next switch time.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;

import java.util.concurrent.TimeUnit;

public class GLIterator extends GLCompositeNodeImpl {

    private int index;
    private long nextItemRenderTime;

    public GLIterator() {
        index = 0;
        nextItemRenderTime = 0;
    }

    @Override
    public void init(GLContext context) {
        super.init(context);
    }

    @Override
    public void onDrawFrame(GLContext context) {
        onDrawFramesNodes.get(getIndex(context)).onDrawFrame(context);
    }

    private int getIndex(GLContext context) {
        long renderTime = context.getRenderTime();
        // On the first frame nextItemRenderTime is 0, so index moves to 1 at once. With three
        // children the order is 1, 2, 0, 1, and so on.
        if (nextItemRenderTime < renderTime) {
            nextItemRenderTime = renderTime + TimeUnit.SECONDS.toNanos(1);
            index++;
        }
        // At least one child is required, because the modulo divides by the child count.
        return index % onDrawFramesNodes.size();
    }
}
