// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A data channel. The stand-in peer connection opens none, so a channel sends nothing.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private Observer observer;

    DataChannel() {
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public boolean send(Buffer buffer) {
        return false;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public void dispose() {
    }
}
