/*
 * Holds ordered child nodes and passes lifecycle calls on to them. addChild links each child to
 * this parent and files it into per-callback lists by the interfaces it implements. init and
 * dispose reach every child, while onSurfaceChanged and onDrawFrame reach only children
 * implementing GLOnSurfaceChangedNode or GLOnDrawNode. Subclasses use these lists to choose which
 * children to draw.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLNode;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.GLOnSurfaceChangedNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class GLCompositeNodeImpl extends GLNodeImpl implements GLCompositeNode {
    protected List<GLNode> children = new ArrayList<>();
    /**
     * Created on the first matching child; null means no child takes this callback.
     */
    protected List<GLOnSurfaceChangedNode> onSurfaceChangedNodes;
    protected List<GLOnDrawNode> onDrawFramesNodes;

    /**
     * Takes GLNodeImpl because setParent lives there, and the parent link lets the child's
     * attribute lookups fall back to this node. A child implementing both interfaces goes into
     * both lists, in insertion order. Returns this for chaining.
     */
    public GLCompositeNodeImpl addChild(final GLNodeImpl node) {
        children.add(node);
        node.setParent(this);
        if (node instanceof GLOnSurfaceChangedNode) {
            if (onSurfaceChangedNodes == null) {
                onSurfaceChangedNodes = new ArrayList<>();
            }
            onSurfaceChangedNodes.add((GLOnSurfaceChangedNode) node);
        }
        if (node instanceof GLOnDrawNode) {
            if (onDrawFramesNodes == null) {
                onDrawFramesNodes = new ArrayList<>();
            }
            onDrawFramesNodes.add((GLOnDrawNode) node);
        }
        return this;
    }

    @Override
    public List<GLNode> getChildren() {
        return children;
    }

    @Override
    public void init(final GLContext context) {
        for (GLNode me : children) {
            me.init(context);
        }
    }

    /**
     * Disposes children in the order they were added, including children that never receive draw
     * calls.
     */
    @Override
    public void dispose(final GLContext context) {
        for (GLNode me : children) {
            me.dispose(context);
        }
    }

    @Override
    public void onSurfaceChanged(final GLContext context) {
        if (onSurfaceChangedNodes != null) {
            for (GLOnSurfaceChangedNode me : onSurfaceChangedNodes) {
                me.onSurfaceChanged(context);
            }
        }
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        if (onDrawFramesNodes != null) {
            for (GLOnDrawNode me : onDrawFramesNodes) {
                me.onDrawFrame(context);
            }
        }
    }

    @Override
    public String toString() {
        return "GLCompositeNodeImpl{" +
                "children=" + children +
                '}';
    }
}
