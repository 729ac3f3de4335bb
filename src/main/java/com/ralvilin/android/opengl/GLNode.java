/*
 * Scene element with init and dispose hooks, named attribute suppliers and a parent composite.
 */
package com.ralvilin.android.opengl;

public interface GLNode {

    void init(GLContext context);

    void dispose(GLContext context);

    <V> ValueSupplier<V> getAttrValueSupplier(String name);

    GLCompositeNode getParent();

}
