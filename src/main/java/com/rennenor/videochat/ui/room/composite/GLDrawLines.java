/*
 * Draws one slice of the shared lines_buffer as a colored line strip using program_draw_color.
 * build adds, in order, program selection, the position and color attribute bindings, a 2.5 line
 * width and the draw call. The slice comes either from the position and count suppliers passed to
 * the constructor or, with the no-argument constructor, from this node's draw_position and
 * draw_count attributes.
 */
package com.rennenor.videochat.ui.room.composite;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLBindVertexAttribute;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawArrays;
import com.ralvilin.android.opengl.impl.GLLineWidth;
import com.ralvilin.android.opengl.impl.GLUseProgram;

public class GLDrawLines extends GLCompositeNodeImpl {
    private static final String PROGRAM = "program_draw_color";
    private static final String BUFFER = "lines_buffer";

    public GLDrawLines() {
        // These suppliers look up the attribute suppliers on every call, so draw_position and
        // draw_count can be set after construction.
        build(new ValueSupplier<Number>() {
                 @Override
                 public Number getValue(GLContext glContext) {
                     return (Number) GLDrawLines.this.getAttrValueSupplier("draw_position").getValue(glContext);
                 }
             },
                new ValueSupplier<Number>() {
                    @Override
                    public Number getValue(GLContext glContext) {
                        return (Number) GLDrawLines.this.getAttrValueSupplier("draw_count").getValue(glContext);
                    }
                }
        );
    }

    /**
     * The suppliers go straight to GLDrawArrays; GLConferenceScreen uses this constructor with a
     * constant start and count.
     */
    public GLDrawLines(ValueSupplier<Number> position, ValueSupplier<Number> count) {
        build(position, count);
    }

    private void build(ValueSupplier<Number> position, ValueSupplier<Number> count) {
        // Tell OpenGL to start utilizing our program during draw operations
        addChild(new GLUseProgram()
                .setAttrValue("name", PROGRAM));
        // Each vertex holds two position components at position 0 and three color components at
        // position 2, five values in all. That is consistent with the 20-byte stride if each value
        // is a 4-byte float, so changing the buffer layout means changing both bindings.
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Position")
                .setAttrValue("buffer", BUFFER)
                .setAttrValue("position", 0)
                .setAttrValue("positionCount", 2)
                .setAttrValue("stride", 20));
        addChild(new GLBindVertexAttribute()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("attribute", "a_Color")
                .setAttrValue("buffer", BUFFER)
                .setAttrValue("position", 2)
                .setAttrValue("positionCount", 3)
                .setAttrValue("stride", 20));

        addChild(new GLLineWidth()
                .setAttrValue("width", 2.5d));

        addChild(new GLDrawArrays()
                .setAttrValue("operation", GLES20.GL_LINE_STRIP)
                .setAttrValueSupplier("position", position)
                .setAttrValueSupplier("count", count));
    }
}
