// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A capturer for a camera of the android.hardware.Camera API.
package org.webrtc;

public class Camera1Capturer extends CameraCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        super(cameraName, eventsHandler, new Camera1Enumerator(captureToTexture));
    }
}
