/*
 * A camera1 enumerator whose capturers apply the given RotationAdapter, built with the same
 * captureToTexture flag.
 */
package org.webrtc;

public class Camera1EnumeratorHack extends Camera1Enumerator {
    private final RotationAdapter rotationAdapter;
    /**
     * Kept here as well so createCapturer can pass it to each new capturer.
     */
    private final boolean captureToTexture;

    public Camera1EnumeratorHack(boolean captureToTexture, RotationAdapter rotationAdapter) {
        super(captureToTexture);
        this.rotationAdapter = rotationAdapter;
        this.captureToTexture = captureToTexture;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1CapturerHack(deviceName, eventsHandler, captureToTexture, rotationAdapter);
    }
}
