// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// Results of creating and setting session descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
