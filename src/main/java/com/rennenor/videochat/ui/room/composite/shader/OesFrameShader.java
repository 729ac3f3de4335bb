package com.rennenor.videochat.ui.room.composite.shader;

/**
 * Draws an external OES texture, as camera frames arrive, bound to the "oes_tex" sampler.
 */
public class OesFrameShader extends FrameShader {

    private static final String FRAGMENT_SOURCE =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform samplerExternalOES oes_tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(oes_tex, tc);\n"
                    + "}\n";

    public OesFrameShader() {
        super(FRAGMENT_SOURCE);
    }
}
