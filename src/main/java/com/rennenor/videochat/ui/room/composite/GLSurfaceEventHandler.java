/*
 * Callbacks for single taps, double taps and long presses by coordinates, and for flings with both
 * motion events and their velocities.
 */
package com.rennenor.videochat.ui.room.composite;

import android.view.MotionEvent;

public interface GLSurfaceEventHandler {
    void handleSingleTapOnSurface(float x, float y);

    void handleDoubleTapOnSurface(float x, float y);

    void handleFlingOnSurface(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void handleLongPressOnSurface(float x, float y);
}
