/*
 * WebRTC settings read by Gson: a room name for which stats are enabled, and two frame timeouts
 * already in milliseconds. All are returned unchanged. A missing key gives null for the name and 0
 * for the timeouts.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

public class WebRTCConfig {

    @SerializedName("statsEnabledForRoomName")
    private String statsEnabledForRoomName;

    @SerializedName("participantFrameTimeoutMs")
    private long participantFrameTimeoutMs;

    @SerializedName("localFrameTimeoutMs")
    private long localFrameTimeoutMs;

    public String getStatsEnabledForRoomName() {
        return statsEnabledForRoomName;
    }

    public long getParticipantFrameTimeoutMs() {
        return participantFrameTimeoutMs;
    }

    public long getLocalFrameTimeoutMs() {
        return localFrameTimeoutMs;
    }
}
