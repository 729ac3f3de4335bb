// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// An audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
