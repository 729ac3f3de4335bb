/*
 * Restricts the GL viewport to a sub-rectangle while its children draw, then restores the parent's
 * viewport. Rectangles use top-left surface coordinates and are built by a PortBuilder found in
 * the context under the node's name. Each rectangle is relative to the nearest enclosing
 * viewport's rectangle, and at the root that is the full surface. Each viewport caches its
 * rectangle until its own onSurfaceChanged clears it.
 */
package com.ralvilin.android.opengl.impl;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

public class GLDrawViewPort extends GLCompositeNodeImpl {
    private ValueSupplier<String> name;
    private Rect cachedRect;
    private boolean disposed;
    /**
     * disposed and init are read only for the error message when a port builder is missing.
     */
    private boolean init;

    @Override
    public void init(final GLContext context) {
        name = getAttrValueSupplier("name");
        init = true;
        super.init(context);
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        Rect port = getPort(context, this);
        Rect parentPort = getPort(context, getParent());
        int height = context.getSurfaceHeight();
        viewPort(height, port);
        super.onDrawFrame(context);
        viewPort(height, parentPort);
    }

    private void viewPort(final int surfaceHeight, final Rect port) {
        // GL's viewport origin is bottom-left. On a 1000-pixel-high surface, a rect from top 100
        // to bottom 400 gives y 600 and height 300.
        GLES20.glViewport(port.left, surfaceHeight - port.bottom, port.width(), port.height());
    }

    @Override
    public void onSurfaceChanged(final GLContext context) {
        cachedRect = null;
        super.onSurfaceChanged(context);
    }

    @Override
    public void dispose(final GLContext context) {
        super.dispose(context);
        disposed = true;
    }

    /**
     * Walks up through non-viewport parents to the nearest GLDrawViewPort. A null node stands for
     * the space above the root and yields the whole surface.
     */
    public static Rect getPort(final GLContext context, final GLCompositeNode node) {
        if (node == null) {
            return new Rect(0, 0, context.getSurfaceWidth(), context.getSurfaceHeight());
        }
        if (node instanceof GLDrawViewPort) {
            GLDrawViewPort viewport = (GLDrawViewPort) node;
            if (viewport.cachedRect != null) {
                return viewport.cachedRect;
            }
            Rect parentPort = getPort(context, node.getParent());
            String portName = viewport.name.getValue(context);
            PortBuilder portBuilder = context.getAttribute(portName);
            if (portBuilder == null) {
                throw new RuntimeException("Can not find port builder for port name: " + portName
                        + ", disposed: " + viewport.disposed
                        + ", init: " + viewport.init
                        + ", renderCount: " + context.getRenderCount()
                        + ", attributes: " + context.getAttributes());
            }
            // Stores the built rectangle, so later frames reuse it without calling the builder
            // again.
            return viewport.cachedRect = portBuilder.buildPort(context, parentPort);
        } else {
            return getPort(context, node.getParent());
        }

    }
}
