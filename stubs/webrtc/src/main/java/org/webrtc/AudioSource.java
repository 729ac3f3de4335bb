// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// An audio source; there is no microphone engine behind it.
package org.webrtc;

public class AudioSource extends MediaSource {
}
