/*
 * A node that handles surface changes and drawing and owns child nodes.
 */
package com.ralvilin.android.opengl;

import java.util.List;

public interface GLCompositeNode extends GLOnSurfaceChangedNode, GLOnDrawNode {
    List<GLNode> getChildren();
}
