// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Wraps an EGL14 context made current by the app's own GL thread.
package org.webrtc;

import android.opengl.EGLContext;
import android.os.Build;

class EglBase14Impl implements EglBase {
    private final EGLContext sharedContext;
    private final Context context = new Context() {
    };

    EglBase14Impl(EGLContext sharedContext, int[] configAttributes) {
        this.sharedContext = sharedContext;
    }

    static boolean isEGL14Supported() {
        return Build.VERSION.SDK_INT >= 18;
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
        return "EglBase14Impl{" + sharedContext + "}";
    }
}
