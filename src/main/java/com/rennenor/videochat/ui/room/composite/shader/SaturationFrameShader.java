package com.rennenor.videochat.ui.room.composite.shader;

/**
 * RGB frame with doubled colour saturation: each pixel is pushed away from its own luma.
 */
public class SaturationFrameShader extends RgbFrameShader {

    private static final String FRAGMENT_SOURCE =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(rgb_tex, tc);\n"
                    + "  float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "  gl_FragColor = vec4(clamp(mix(vec3(luma), color.rgb, 2.0), 0.0, 1.0), color.a);\n"
                    + "}\n";

    public SaturationFrameShader() {
        super(FRAGMENT_SOURCE);
    }
}
