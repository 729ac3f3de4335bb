// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// The selected ICE candidate pair.
package org.webrtc;

public final class CandidatePairChangeEvent {
    public final IceCandidate local;
    public final IceCandidate remote;

    CandidatePairChangeEvent(IceCandidate local, IceCandidate remote) {
        this.local = local;
        this.remote = remote;
    }

    @Override
    public String toString() {
        return local + " <-> " + remote;
    }
}
