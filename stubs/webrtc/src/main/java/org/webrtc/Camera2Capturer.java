// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A capturer for a camera of the camera2 API.
package org.webrtc;

import android.content.Context;

public class Camera2Capturer extends CameraCapturer {
    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        super(cameraName, eventsHandler, new Camera2Enumerator(context));
    }
}
