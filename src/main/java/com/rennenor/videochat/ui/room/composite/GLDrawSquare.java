/*
 * Builds a fixed draw sequence for a four-vertex shape colored per vertex. It adds, in order, a
 * program selection, a position binding and a color binding that read one shared buffer, and a
 * final draw call.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLBindVertexAttribute;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawArrays;
import com.ralvilin.android.opengl.impl.GLUseProgram;

public class GLDrawSquare extends GLCompositeNodeImpl {

    public static final String PROGRAM = "program_draw_color";

    public GLDrawSquare() {
        // Without an argument, the buffer name is read from this node's own "buffer" attribute
        // each time the supplier is called, so a caller can set it after construction.
        build((context) -> getStringAttribute(context, "buffer"));
    }

    public GLDrawSquare(ValueSupplier<String> buffer) {
        build(buffer);
    }

    private void build(ValueSupplier<String> buffer) {
        addChild(new GLUseProgram()
                .setAttrValue("name", PROGRAM));
        // Each vertex holds five components: position in components 0-1 and color in 2-4. Stride
        // 20 fits five 4-byte components, so a change to either layout must update position,
        // positionCount and stride together in both bindings.
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Position")
                .setAttrValueSupplier("buffer", buffer)
                .setAttrValue("position", 0)
                .setAttrValue("positionCount", 2)
                .setAttrValue("stride", 20));
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Color")
                .setAttrValueSupplier("buffer", buffer)
                .setAttrValue("position", 2)
                .setAttrValue("positionCount", 3)
                .setAttrValue("stride", 20));

        // Reads vertices 0 through 3, so the buffer must hold at least four vertices of 20 bytes,
        // 80 bytes in all.
        addChild(new GLDrawArrays()
                .setAttrValue("operation", 5)
                .setAttrValue("position", 0)
                .setAttrValue("count", 4));
    }
}
