/*
 * One-shot handoff of a grabbed bitmap: setCallback arms the receiver, isNeedGrab reports whether
 * it is armed, and success takes and clears the callback under the lock, so each arming delivers
 * at most once. The callback runs outside the lock.
 */
package com.rennenor.videochat.ui.room.composite;

import android.graphics.Bitmap;

import com.ralvilin.android.opengl.impl.GLGrabPort;

class GrabAvatarReceiver implements GLGrabPort.BitmapReceiver {

    /**
     * Volatile, so isNeedGrab can read it without taking the lock.
     */
    private volatile Callback callback;

    synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isNeedGrab() {
        return callback != null;
    }

    @Override
    public void success(Bitmap bitmap) {
        final Callback callback;
        synchronized (this) {
            callback = this.callback;
            this.callback = null;
        }
        // Null when this receiver was not armed or was already cleared, and then the bitmap is
        // dropped.
        if (callback != null) {
            callback.received(bitmap);
        }
    }

    interface Callback {
        void received(Bitmap bitmap);
    }

}
