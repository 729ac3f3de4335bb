// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Base of the camera capturers. No camera frames can be had here: starting and stopping
// report their state (a start reports its first frame a moment later, on the main thread, with
// no pixels delivered), and switching moves to the next camera the enumerator lists.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

abstract class CameraCapturer implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private final CameraEnumerator enumerator;
    private String cameraName;
    private CapturerObserver capturerObserver;

    CameraCapturer(String cameraName, CameraEventsHandler eventsHandler, CameraEnumerator enumerator) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.enumerator = enumerator;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        eventsHandler.onCameraOpening(cameraName);
        capturerObserver.onCapturerStarted(true);
        new Handler(Looper.getMainLooper()).post(eventsHandler::onFirstFrameAvailable);
    }

    @Override
    public void stopCapture() {
        capturerObserver.onCapturerStopped();
        eventsHandler.onCameraClosed();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        cameraName = names[(Arrays.asList(names).indexOf(cameraName) + 1) % names.length];
        switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
    }
}
