// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Receives legacy stats reports.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
