/*
 * A camera2 enumerator that creates capturers which apply the given RotationAdapter to each frame.
 */
package org.webrtc;

import android.content.Context;

public class Camera2EnumeratorHack extends Camera2Enumerator{
    private final RotationAdapter rotationAdapter;

    public Camera2EnumeratorHack(android.content.Context context, RotationAdapter rotationAdapter) {
        super(context);
        this.rotationAdapter = rotationAdapter;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // context is the inherited field set by super(context).
        return new Camera2CapturerHack(context, deviceName, eventsHandler, rotationAdapter);
    }
}
