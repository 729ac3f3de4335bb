/*
 * Does the same as the camera1 wrapper, but for camera2 capturers. Each frame from the camera is
 * checked by the RotationAdapter. The caller's observer then gets it either unchanged or
 * re-wrapped with the adjusted rotation, while start and stop events pass straight through.
 */
package org.webrtc;

import android.content.Context;

public class Camera2CapturerHack extends Camera2Capturer {
    private final RotationAdapter rotationAdapter;

    // Replaces the rotation of captured frames with the one given by the RotationAdapter.
    Camera2CapturerHack(android.content.Context context, String cameraName, CameraVideoCapturer.CameraEventsHandler eventsHandler, RotationAdapter rotationAdapter) {
        super(context, cameraName, eventsHandler);
        this.rotationAdapter = rotationAdapter;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, final CapturerObserver capturerObserver) {
        // Wrapping happens at initialize, so the observer passed in never sees a frame the adapter
        // has not checked.
        super.initialize(surfaceTextureHelper, context, new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean b) {
                capturerObserver.onCapturerStarted(b);
            }

            @Override
            public void onCapturerStopped() {
                capturerObserver.onCapturerStopped();
            }

            @Override
            public void onFrameCaptured(VideoFrame videoFrame) {
                int fixedRotation = rotationAdapter.getRotation(videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight(), videoFrame.getRotation());
                // A matching rotation forwards the original frame; otherwise a new VideoFrame
                // reuses the buffer and timestamp, e.g. 270 adjusted to 90 sends the same pixels
                // marked 90.
                if (videoFrame.getRotation() == fixedRotation) {
                    capturerObserver.onFrameCaptured(videoFrame);
                } else {
                    capturerObserver.onFrameCaptured(new VideoFrame(videoFrame.getBuffer(), fixedRotation, videoFrame.getTimestampNs()));
                }
            }
        });
    }
}
