/*
 * Image-sharing settings read by Gson: an on/off flag, an image scale config, packet serialization
 * settings and a selection timeout. The timing values are stored in seconds, and their getters
 * convert them to milliseconds.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

public class ShareImageConfig {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("imageScale")
    private ImageScaleConfig imageScaleConfig;

    @SerializedName("serialize")
    private SerializeConfig serializeConfig;

    @SerializedName("selectTimeout")
    private long selectTimeout;

    public boolean isEnabled() {
        return enabled;
    }

    public ImageScaleConfig getImageScaleConfig() {
        return imageScaleConfig;
    }

    public SerializeConfig getSerializeConfig() {
        return serializeConfig;
    }

    public long getSelectTimeout() {
        // Seconds become milliseconds through a long multiply, so 30 returns 30000.
        return selectTimeout * 1000L;
    }

    public class SerializeConfig {
        @SerializedName("numberOfCharactersPerPacket")
        private int numberOfCharactersPerPacket;

        @SerializedName("packetDelay")
        private float packetDelay; // sec.

        public int getNumberOfCharactersPerPacket() {
            return numberOfCharactersPerPacket;
        }

        public long getPacketDelay() {
            // Fractional seconds are allowed, so 0.25 becomes 250 ms. The cast truncates toward
            // zero, so 0.0004 gives 0.
            return (long) (packetDelay * 1000f);
        }
    }
}
