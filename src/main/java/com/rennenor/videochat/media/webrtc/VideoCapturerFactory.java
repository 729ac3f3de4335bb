/*
 * Picks a camera source for WebRTC video. getCameraEnumerator chooses the Camera2 or Camera1
 * enumerator depending on device support, and both are built with the given RotationAdapter.
 * createCameraCapturer then walks that enumerator's devices and returns the first capturer that is
 * created successfully.
 */
package com.rennenor.videochat.media.webrtc;

import android.content.Context;

import com.rennenor.videochat.config.VideoChatConfig;

import org.webrtc.Camera1EnumeratorHack;
import org.webrtc.Camera2Enumerator;
import org.webrtc.Camera2EnumeratorHack;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RotationAdapter;
import org.webrtc.VideoCapturer;

public class VideoCapturerFactory {

    public static boolean isEnableVideoHwAcceleration(final VideoChatConfig videoChatConfig) {
        return videoChatConfig.isEnableVideoHwAcceleration();
    }


    /**
     * Returns null when there are no cameras or when every createCapturer call returns null. A
     * front camera that fails to open falls through to the next front camera before any other
     * camera is tried.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator, CameraVideoCapturer.CameraEventsHandler handler) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // Prefer a front-facing camera, fall back to any other one
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, handler);
                if (capturer != null) {
                    return capturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, handler);
                if (capturer != null) {
                    return capturer;
                }
            }
        }
        return null;
    }


    public static CameraEnumerator getCameraEnumerator(Context context, final RotationAdapter rotationAdapter) {
        if (Camera2Enumerator.isSupported(context)) {
            return new Camera2EnumeratorHack(context, rotationAdapter);
        }
        else {
            return new Camera1EnumeratorHack(false, rotationAdapter);
        }
    }
}
