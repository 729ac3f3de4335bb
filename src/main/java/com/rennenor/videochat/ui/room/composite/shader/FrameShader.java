package com.rennenor.videochat.ui.room.composite.shader;

import java.nio.FloatBuffer;

import org.webrtc.GlShader;
import org.webrtc.GlUtil;

/**
 * Shader that draws one video frame over the full-rectangle quad. Every frame shader shares the
 * vertex stage: "in_pos" and "in_tc" attributes, and the "tex_mat" uniform that maps texture
 * coordinates into the varying "tc" read by the fragment stage.
 */
public abstract class FrameShader extends GlShader {

    /**
     * Triangle strip over the whole view port: bottom-left, bottom-right, top-left, top-right.
     */
    public static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil.createFloatBuffer(new float[]{
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f});

    /**
     * Texture coordinates for the vertices of FULL_RECTANGLE_BUF, in the same order.
     */
    public static final FloatBuffer FULL_RECTANGLE_TEX_BUF = GlUtil.createFloatBuffer(new float[]{
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f});

    private static final String VERTEX_SOURCE =
            "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "uniform mat4 tex_mat;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = in_pos;\n"
                    + "  tc = (tex_mat * in_tc).xy;\n"
                    + "}\n";

    public final int texMatrixLocation;

    FrameShader(String fragmentSource) {
        super(VERTEX_SOURCE, fragmentSource);
        texMatrixLocation = getUniformLocation("tex_mat");
    }
}
