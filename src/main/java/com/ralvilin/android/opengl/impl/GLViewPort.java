package com.ralvilin.android.opengl.impl;

import android.graphics.Rect;

import com.ralvilin.android.opengl.GLContext;

/**
 * Scene node that stores a ViewPort from its "x", "y", "width" and "height" attributes in the
 * context under its "name" attribute.
 */
public class GLViewPort extends GLNodeImpl {
    private String name;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
        context.setAttribute(name, new ViewPort(
                getNumberAttribute(context, "x").doubleValue(),
                getNumberAttribute(context, "y").doubleValue(),
                getNumberAttribute(context, "width").doubleValue(),
                getNumberAttribute(context, "height").doubleValue()));
    }

    @Override
    public void dispose(final GLContext context) {
        context.removeAttribute(name);
    }

    /**
     * A port given as fractions of the parent port, measured from its top-left corner. At top
     * level the parent is the whole surface: x 0.5, width 0.5 on a 1080 wide surface spans 540 to
     * 1080.
     */
    public static class ViewPort implements PortBuilder {
        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public ViewPort(final double x, final double y, final double width, final double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public Rect buildPort(final GLContext context, final Rect parent) {
            // Both edges are rounded from the parent, so ports that meet share the edge pixel.
            return new Rect(
                    parent.left + (int) Math.round(x * parent.width()),
                    parent.top + (int) Math.round(y * parent.height()),
                    parent.left + (int) Math.round((x + width) * parent.width()),
                    parent.top + (int) Math.round((y + height) * parent.height()));
        }
    }
}
