/*
 * Wraps the calling thread's current EGL context in an EglBase with the plain config. It uses
 * EGL14 when that is supported and EGL10 otherwise.
 */
package org.webrtc;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class WebRtcUtil {

    public static EglBase createEglBaseOnCurrent() {
        if (EglBase14Impl.isEGL14Supported()) {
            return new EglBase14Impl(EGL14.eglGetCurrentContext(), EglBase.CONFIG_PLAIN);
        } else {
            return new EglBase10Impl(((EGL10)EGLContext.getEGL()).eglGetCurrentContext(), EglBase.CONFIG_PLAIN);
        }
    }

}
