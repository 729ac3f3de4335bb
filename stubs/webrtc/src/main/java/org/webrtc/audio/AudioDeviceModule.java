// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// The audio device module.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
