/*
 * Draws one video cell's image through a GLIfNotFrame node with two children, an empty composite
 * and a GLDrawFrame. Both are wired to keys derived from the cell attribute, which is looked up on
 * the GLIfNotFrame each time a value is needed. For cell_0 the texture key is
 * cell_0_texture_image, and the program key is whatever String the context stores under
 * cell_0_program.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;

public class GLDrawCellImage extends GLCompositeNodeImpl {
    public GLDrawCellImage() {
        GLIfNotFrame ifNotFrame = new GLIfNotFrame();
        addChild(ifNotFrame);
        // One supplier instance is shared by the GLIfNotFrame and the GLDrawFrame, so both always
        // resolve the same texture key.
        ValueSupplier<String> textureFrame = new ValueSupplier<String>() {
            @Override
            public String getValue(GLContext glContext) {
                return ifNotFrame.getAttrValueSupplier("cell").getValue(glContext) +
                        "_texture_image";
            }
        };
        ifNotFrame.setAttrValueSupplier("textureFrame", textureFrame);
        ifNotFrame.addChild(new GLCompositeNodeImpl());

        GLDrawFrame drawFrame = new GLDrawFrame();
        drawFrame.setAttrValueSupplier("textureFrame", textureFrame);
        drawFrame.setAttrValueSupplier("programFrame", new ValueSupplier<String>() {
            @Override
            public String getValue(GLContext glContext) {
                return (String)glContext.getAttribute(ifNotFrame.getAttrValueSupplier("cell").getValue(glContext) +
                        "_program");
            }
        });
        ifNotFrame.addChild(drawFrame);
    }
}
