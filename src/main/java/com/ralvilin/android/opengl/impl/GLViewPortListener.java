package com.ralvilin.android.opengl.impl;

import android.graphics.Rect;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the enclosing view port a touch target. Each frame a drawn listener records its "action"
 * value with the port; getActionViewPort finds the topmost target of the last completed frame, so
 * only what was on screen can be hit. A null action records nothing.
 */
public class GLViewPortListener extends GLNodeImpl implements GLOnDrawNode {
    private static final String TARGETS = GLViewPortListener.class.getName();
    private ValueSupplier<Object> action;

    @Override
    public void init(final GLContext context) {
        action = getAttrValueSupplier("action");
        if (context.getAttribute(TARGETS) == null) {
            context.setAttribute(TARGETS, new Targets());
        }
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        Object value = action.getValue(context);
        if (value == null) {
            return;
        }
        Targets targets = context.getAttribute(TARGETS);
        ActionViewPort target = new ActionViewPort(value, GLDrawViewPort.getPort(context, getParent()));
        synchronized (targets) {
            long frame = context.getRenderCount();
            if (targets.frame != frame) {
                // The list of the frame just before is complete now; an older one is of no use.
                targets.previous = targets.frame == frame - 1 ? targets.current : Collections.<ActionViewPort>emptyList();
                targets.current = new ArrayList<>();
                targets.frame = frame;
            }
            targets.current.add(target);
        }
    }

    @Override
    public void dispose(final GLContext context) {
    }

    /**
     * May be called from any thread. x and y are surface pixels from the top-left corner, as in a
     * MotionEvent. Targets drawn later lie on top and are checked first.
     */
    public static ActionViewPort getActionViewPort(final GLContext context, final float x, final float y) {
        Targets targets = context.getAttribute(TARGETS);
        if (targets == null) {
            return null;
        }
        synchronized (targets) {
            long frame = context.getRenderCount();
            // Once a later frame has begun the current list is complete; while its own frame may
            // still be drawing, the previous frame's list is used.
            List<ActionViewPort> list = frame == targets.frame + 1 ? targets.current
                    : frame == targets.frame ? targets.previous : Collections.<ActionViewPort>emptyList();
            for (int i = list.size() - 1; i >= 0; i--) {
                ActionViewPort target = list.get(i);
                if (target.viewPort.contains((int) x, (int) y)) {
                    return target;
                }
            }
        }
        return null;
    }

    public static class ActionViewPort {
        public final Object action;
        public final Rect viewPort;

        ActionViewPort(final Object action, final Rect viewPort) {
            this.action = action;
            this.viewPort = viewPort;
        }
    }

    private static class Targets {
        long frame = -1;
        List<ActionViewPort> current = new ArrayList<>();
        List<ActionViewPort> previous = Collections.emptyList();
    }
}
