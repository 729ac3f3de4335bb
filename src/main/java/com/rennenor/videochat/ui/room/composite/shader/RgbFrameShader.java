package com.rennenor.videochat.ui.room.composite.shader;

/**
 * Draws an RGB texture bound to the "rgb_tex" sampler. A custom fragment source must declare the
 * same sampler and read the varying "tc".
 */
public class RgbFrameShader extends FrameShader {

    private static final String FRAGMENT_SOURCE =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(rgb_tex, tc);\n"
                    + "}\n";

    /**
     * Location of the "rgb_tex" sampler uniform.
     */
    public final int rgbTexMatrixLocation;

    public RgbFrameShader() {
        this(FRAGMENT_SOURCE);
    }

    public RgbFrameShader(String fragmentSource) {
        super(fragmentSource);
        rgbTexMatrixLocation = getUniformLocation("rgb_tex");
    }
}
