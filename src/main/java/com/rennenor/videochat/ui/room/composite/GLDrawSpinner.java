/*
 * Draws a rotating textured quad. The children select program_draw_texture_matrix, bind positions
 * and texture coordinates from buffer_texture, bind the texture to unit 0, update spinner_matrix
 * through GLRotationMatrix, bind that matrix to u_Matrix and draw four vertices as a triangle
 * strip. The no-argument constructor uses the texture named texture_spinner.
 */
package com.rennenor.videochat.ui.room.composite;

import android.opengl.GLES20;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLBindMatrix;
import com.ralvilin.android.opengl.impl.GLBindTexture;
import com.ralvilin.android.opengl.impl.GLBindVertexAttribute;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawArrays;
import com.ralvilin.android.opengl.impl.GLUseProgram;

public class GLDrawSpinner extends GLCompositeNodeImpl {
    public static final String PROGRAM = "program_draw_texture_matrix";
    public static final String BUFFER_TEXTURE = "buffer_texture";
    public static final String MATRIX = "spinner_matrix";

    public GLDrawSpinner() {
        this(new StaticValueSupplier<>("texture_spinner"));
    }

    public GLDrawSpinner(ValueSupplier<String> textureName) {
        // Tell OpenGL to start utilizing our program during draw operations
        addChild(new GLUseProgram()
                .setAttrValue("name", PROGRAM));
        // The 16-byte stride fits two position values followed by two texture coordinates, at
        // positions 0 and 2, if each value is a 4-byte float.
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

        // Bind the active texture unit and texture that we want to use
        addChild(new GLBindTexture()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("uniform", "u_TextureUnit")
                .setAttrValue("unit", 0)
                .setAttrValueSupplier("texture", textureName));

        // GLBindMatrix below reads the matrix stored under the same MATRIX name, so the two must
        // agree; timeout 10 and angle 5 are passed to GLRotationMatrix as they are.
        addChild(new GLRotationMatrix()
                .setAttrValue("matrix", MATRIX)
                .setAttrValue("timeout", 10)
                .setAttrValue("angle", 5));

        addChild(new GLBindMatrix()
                .setAttrValue("program", PROGRAM)
                .setAttrValue("uniform", "u_Matrix")
                .setAttrValue("matrix", MATRIX));

        // Four vertices starting at index 0 form a single quad from the strip.
        addChild(new GLDrawArrays()
                .setAttrValue("operation", GLES20.GL_TRIANGLE_STRIP)
                .setAttrValue("position", 0)
                .setAttrValue("count", 4));
    }
}
