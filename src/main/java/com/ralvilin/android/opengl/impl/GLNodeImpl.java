/*
 * Base for nodes whose named attributes are resolved through value suppliers. A lookup checks this
 * node's own suppliers, then each ancestor in turn, and finally yields a supplier that returns
 * null. So a value set on a composite is inherited by every descendant that does not set its own.
 * Subclasses resolve attributes in init, after addChild has linked the parent.
 */
package com.ralvilin.android.opengl.impl;

import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLNode;
import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;

import java.util.HashMap;
import java.util.Map;

public abstract class GLNodeImpl implements GLNode {
    private GLCompositeNode parent;
    /**
     * Created on the first setter call; null means this node defines no attributes of its own.
     */
    private Map<String, ValueSupplier> attrSuppliers;

    void setParent(final GLCompositeNode compositeNode) {
        parent = compositeNode;
    }

    /**
     * Wraps a fixed value so it is read like any other supplier, and returns this for chaining.
     */
    public GLNodeImpl setAttrValue(final String attrName, final Object value) {
        return setAttrValueSupplier(attrName, new StaticValueSupplier<>(value));
    }

    public GLNodeImpl setAttrValueSupplier(final String attrName, final ValueSupplier supplier) {
        if (attrSuppliers == null) {
            attrSuppliers = new HashMap<>();
        }
        attrSuppliers.put(attrName, supplier);
        return this;
    }

    @Override
    public final GLCompositeNode getParent() {
        return parent;
    }

    @Override
    public final <V> ValueSupplier<V> getAttrValueSupplier(final String attrName) {
        if (attrSuppliers != null) {
            ValueSupplier<V> supplier = attrSuppliers.get(attrName);
            if (supplier != null) {
                return supplier;
            }
        }
        GLCompositeNode parent = getParent();
        if (parent != null) {
            return parent.getAttrValueSupplier(attrName);
        }
        // Used when no node in the chain defines the name. Every read returns null, so typed
        // getters such as getNumberAttribute return null too.
        return new ValueSupplier<V>() {
            @Override
            public V getValue(final GLContext context) {
                return null;
            }
        };
    }

    protected String getStringAttribute(final GLContext context, final String attrName) {
        ValueSupplier<String> attrValueSupplier = getAttrValueSupplier(attrName);
        return attrValueSupplier.getValue(context);
    }

    protected Number getNumberAttribute(final GLContext context, final String attrName) {
        ValueSupplier<Number> attrValueSupplier = getAttrValueSupplier(attrName);
        return attrValueSupplier.getValue(context);
    }

    protected Boolean getBooleanAttribute(final GLContext context, final String attrName) {
        ValueSupplier<Boolean> attrValueSupplier = getAttrValueSupplier(attrName);
        Boolean value = attrValueSupplier.getValue(context);
        // A missing or null Boolean reads as false.
        return value != null ? value : false;
    }
}
