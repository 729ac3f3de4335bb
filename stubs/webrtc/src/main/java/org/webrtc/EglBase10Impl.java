// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Wraps an EGL10 context made current by the app's own GL thread.
package org.webrtc;

import javax.microedition.khronos.egl.EGLContext;

class EglBase10Impl implements EglBase {
    private final EGLContext sharedContext;
    private final Context context = new Context() {
    };

    EglBase10Impl(EGLContext sharedContext, int[] configAttributes) {
        this.sharedContext = sharedContext;
    }

    @Override
    public Context getEglBaseContext() {
        return context;
    }

    @Override
    public void release() {
    }

    @Override
    public String toString() {
        return "EglBase10Impl{" + sharedContext + "}";
    }
}
