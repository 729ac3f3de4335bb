package com.rennenor.videochat.media.webrtc;

import org.webrtc.CameraVideoCapturer;

/**
 * Implementation for the {@link CameraVideoCapturer.CameraEventsHandler} that does nothing;
 * subclasses override the events they need.
 */
public class CameraEventsHandlerAdapter implements CameraVideoCapturer.CameraEventsHandler {

    @Override
    public void onCameraError(String errorDescription) {
    }

    @Override
    public void onCameraDisconnected() {
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
    }

    @Override
    public void onCameraOpening(String cameraName) {
    }

    @Override
    public void onFirstFrameAvailable() {
    }

    @Override
    public void onCameraClosed() {
    }
}
