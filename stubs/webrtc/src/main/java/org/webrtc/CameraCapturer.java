// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Base of the camera capturers. A plain camera: from a start until stopCapture or dispose, a
// background thread hands the observer I420 frames of one solid colour (an orange) at the asked
// size and frame rate, rotation 0; a start while capturing keeps the running frames, and a format
// change keeps the started one. Starting and stopping report their state (a start reports its
// first frame a moment later, on the main thread), and switching moves to the next camera the
// enumerator lists.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

abstract class CameraCapturer implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private final CameraEnumerator enumerator;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private ScheduledExecutorService frames;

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
        if (frames == null) {
            VideoFrame.I420Buffer buffer = solid(width, height);
            frames = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "CameraCapturer");
                thread.setDaemon(true);
                return thread;
            });
            frames.scheduleAtFixedRate(() -> capturerObserver.onFrameCaptured(new VideoFrame(buffer, 0, System.nanoTime())),
                    0, 1_000_000 / framerate, TimeUnit.MICROSECONDS);
        }
        new Handler(Looper.getMainLooper()).post(eventsHandler::onFirstFrameAvailable);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (frames != null) {
            frames.shutdownNow();
            frames.awaitTermination(1, TimeUnit.SECONDS);
            frames = null;
        }
        capturerObserver.onCapturerStopped();
        eventsHandler.onCameraClosed();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        if (frames != null) {
            frames.shutdownNow();
            frames = null;
        }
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

    /** Heap planes of one colour: retain and release have nothing to keep or free. */
    private static VideoFrame.I420Buffer solid(int width, int height) {
        int chroma = ((width + 1) / 2) * ((height + 1) / 2);
        ByteBuffer y = plane(width * height, 140);
        ByteBuffer u = plane(chroma, 77);
        ByteBuffer v = plane(chroma, 182);
        return new VideoFrame.I420Buffer() {
            @Override
            public ByteBuffer getDataY() {
                return y.duplicate();
            }

            @Override
            public ByteBuffer getDataU() {
                return u.duplicate();
            }

            @Override
            public ByteBuffer getDataV() {
                return v.duplicate();
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void retain() {
            }

            @Override
            public void release() {
            }
        };
    }

    private static ByteBuffer plane(int size, int value) {
        byte[] samples = new byte[size];
        Arrays.fill(samples, (byte) value);
        return ByteBuffer.wrap(samples);
    }
}
