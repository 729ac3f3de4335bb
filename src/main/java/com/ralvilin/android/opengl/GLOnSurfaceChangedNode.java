/*
 * Node that is notified with the GL context when the drawing surface changes.
 */
package com.ralvilin.android.opengl;

public interface GLOnSurfaceChangedNode extends GLNode {

    void onSurfaceChanged(GLContext context);
}
