/*
 * Node that draws itself when it is handed the GL context for a frame.
 */
package com.ralvilin.android.opengl;

public interface GLOnDrawNode extends GLNode {

    void onDrawFrame(GLContext context);
}
