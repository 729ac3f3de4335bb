/*
 * Converts one I420 frame to RGB on the GPU, drawn through the vertex stage shared by FrameShader.
 * Each plane is sampled from its own luminance texture at the same tc, and the constructor looks
 * up the three sampler locations once so the caller can bind texture units to them before each
 * draw.
 */
package com.rennenor.videochat.ui.room.composite.shader;

/**
 * Converts an I420 frame, one luminance texture per plane in "y_tex", "u_tex" and "v_tex", to RGB
 * with the BT.601 studio-range coefficients.
 */
public class YuvFrameShader extends FrameShader {

    /**
     * Luma is stretched from studio range and chroma is centred on zero before the matrix; for
     * example y=0.0625 and u=v=0.5 give y=u=v=0, which is black.
     */
    private static final String FRAGMENT_SOURCE =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(y_tex, tc).r - 0.0625);\n"
                    + "  float u = texture2D(u_tex, tc).r - 0.5;\n"
                    + "  float v = texture2D(v_tex, tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(clamp(vec3(y + 1.596 * v,\n"
                    + "                                 y - 0.392 * u - 0.813 * v,\n"
                    + "                                 y + 2.017 * u), 0.0, 1.0), 1.0);\n"
                    + "}\n";

    /**
     * Locations of the plane sampler uniforms.
     */
    public final int yTexMatrixLocation;
    public final int uTexMatrixLocation;
    public final int vTexMatrixLocation;

    public YuvFrameShader() {
        super(FRAGMENT_SOURCE);
        yTexMatrixLocation = getUniformLocation("y_tex");
        uTexMatrixLocation = getUniformLocation("u_tex");
        vTexMatrixLocation = getUniformLocation("v_tex");
    }
}
