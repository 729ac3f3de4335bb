/*
 * Drives a tree of GL nodes from the GLSurfaceView renderer callbacks, which run on the GL thread.
 * Any thread can queue a new root through an atomic slot. The new root is swapped in only at the
 * start of a callback: the old root is disposed and the new one is initialized in the current
 * context. Each surface creation builds a fresh context. The context's surface size and render
 * time are refreshed before the root sees the resize or draw calls.
 */
package com.ralvilin.android.opengl.impl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CompositeRenderer implements GLSurfaceView.Renderer {
    private final Context applicationContext;
    private GLContextImpl context;
    private GLCompositeNode rootNode;
    /**
     * Holds the pending root that waits to be installed, and null means no change is queued.
     * Reading it with getAndSet(null) installs each queued root exactly once.
     */
    private final AtomicReference<GLCompositeNode> rootNodeUpdater = new AtomicReference<>();

    public CompositeRenderer(final Context applicationContext) {
        this.applicationContext = applicationContext;
        // Queues an empty composite so that the first onSurfaceCreated has a root to install.
        updateRootNode(new GLCompositeNodeImpl());
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        context = new GLContextImpl(applicationContext, gl, config);
        prepareContext(context);
        if (rootNode != null && rootNodeUpdater.get() == null) {
            // The surface was recreated with no new root queued, so the current tree is set up
            // again in the new context.
            rootNode.init(context);
        }
        // Passes false because onSurfaceChanged follows surface creation and sends the new root
        // its size.
        checkRootNodeUpdate(false);
    }

    protected void prepareContext(final GLContext context) {
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        if (context != null) {
            context.setSurfaceDimensions(width, height);
            checkRootNodeUpdate(false);
            rootNode.onSurfaceChanged(context);
        }
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        if (context != null) {
            context.setRenderTime(System.nanoTime());
            // A root swapped in here gets onSurfaceChanged itself, because the surface size was
            // already sent to the old root earlier.
            checkRootNodeUpdate(true);
            rootNode.onDrawFrame(context);
        }
    }

    public boolean isGLContext() {
        return context != null;
    }

    public GLContext getGLContext() {
        return context;
    }

    //may call from different thread, safe
    public void updateRootNode(final GLCompositeNode node) {
        rootNodeUpdater.set(node);
    }

    /**
     * Any queued root stays in the slot and is installed on the next callback that checks for
     * updates.
     */
    public void dispose() {
        if (context != null) {
            if (rootNode != null) {
                rootNode.dispose(context);
                rootNode = null;
            }
            context = null;
        }
    }

    private void checkRootNodeUpdate(final boolean onDrawFrame) {
        final GLCompositeNode node = rootNodeUpdater.getAndSet(null);
        if (node != null) {
            if (rootNode != null) {
                rootNode.dispose(context);
            }
            // The node returned by prepareComposition, not the queued one, becomes the root.
            GLCompositeNode prepared = prepareComposition(context, node);
            prepared.init(context);
            if (onDrawFrame) {
                prepared.onSurfaceChanged(context);
            }
            rootNode = prepared;
        }
    }

    protected GLCompositeNode prepareComposition(final GLContext context, GLCompositeNode node) {
        return node;
    }
}
