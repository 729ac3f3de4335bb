package com.rennenor.videochat.ui.room.composite.shader;

/**
 * RGB frame toned sepia: each output channel is a weighted sum of the input red, green and blue.
 */
public class SepiaFrameShader extends RgbFrameShader {

    private static final String FRAGMENT_SOURCE =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(rgb_tex, tc);\n"
                    + "  vec3 sepia = vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)),\n"
                    + "                    dot(color.rgb, vec3(0.349, 0.686, 0.168)),\n"
                    + "                    dot(color.rgb, vec3(0.272, 0.534, 0.131)));\n"
                    + "  gl_FragColor = vec4(min(sepia, 1.0), color.a);\n"
                    + "}\n";

    public SepiaFrameShader() {
        super(FRAGMENT_SOURCE);
    }
}
