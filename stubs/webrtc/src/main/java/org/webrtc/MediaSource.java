// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Base of audio and video sources.
package org.webrtc;

public class MediaSource {
    public void dispose() {
    }
}
