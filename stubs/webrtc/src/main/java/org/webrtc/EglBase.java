// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// An EGL context holder.
package org.webrtc;

import javax.microedition.khronos.egl.EGL10;

public interface EglBase {
    /** The context shared with encoders, decoders and texture helpers. */
    interface Context {
    }

    int[] CONFIG_PLAIN = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
            EGL10.EGL_NONE
    };

    Context getEglBaseContext();

    void release();
}
