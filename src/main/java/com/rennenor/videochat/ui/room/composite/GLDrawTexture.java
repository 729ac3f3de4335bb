/*
 * Draws a textured quad. It selects the texture program, binds position and texture coordinates
 * from the buffer named BUFFER_TEXTURE, and points the u_TextureUnit sampler at unit 0 with the
 * supplied texture. Then it draws four vertices. The vertex buffer name is fixed, while the
 * texture name is resolved through a supplier, so instances differ only in which texture they
 * show.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLBindTexture;
import com.ralvilin.android.opengl.impl.GLBindVertexAttribute;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawArrays;
import com.ralvilin.android.opengl.impl.GLUseProgram;

public class GLDrawTexture extends GLCompositeNodeImpl {

    public static final String PROGRAM = "program_draw_texture";
    /**
     * Both attribute bindings read this buffer, so whatever fills it must lay out each vertex as 2
     * position components then 2 texture components.
     */
    public static final String BUFFER_TEXTURE = "buffer_texture";

    public GLDrawTexture() {
        // Without an argument, the texture name is read from this node's "texture" attribute
        // whenever the supplier is called.
        build((context) -> getStringAttribute(context, "texture"));
    }

    public GLDrawTexture(ValueSupplier<String> texture) {
        build(texture);
    }

    private void build(ValueSupplier<String> texture) {
        addChild(new GLUseProgram()
                .setAttrValue("name", PROGRAM));
        // Each vertex holds four components, 2 position and 2 texture. Stride 16 fits four 4-byte
        // components, and the offsets 0 and 2 must stay in step with it.
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Position")
                .setAttrValue("buffer", BUFFER_TEXTURE)
                .setAttrValue("position", 0)
                .setAttrValue("positionCount", 2)
                .setAttrValue("stride", 16));
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Texture")
                .setAttrValue("buffer", BUFFER_TEXTURE)
                .setAttrValue("position", 2)
                .setAttrValue("positionCount", 2)
                .setAttrValue("stride", 16));
        // The sampler uniform is set to unit 0, and the texture bound there is chosen by the
        // supplier at draw time.
        addChild(new GLBindTexture()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("uniform", "u_TextureUnit")
                .setAttrValue("unit", 0)
                .setAttrValueSupplier("texture", texture));
        addChild(new GLDrawArrays()
                .setAttrValue("operation", 5)
                .setAttrValue("position", 0)
                .setAttrValue("count", 4));
    }
}
