/*
 * Client statistics carried by Ping: a constraints key string, CPU and battery figures, WebRTC
 * stats reports and a list of FaceStats for detected faces.
 */
package com.ralvilin.videchat.model.conference;

import java.util.List;

public class Statistics {

    /**
     * Shares its name with Constraints.key, and both are plain strings; nothing here checks that
     * they match.
     */
    private String constraintsKey;

    private CpuStats cpuStats;

    private BatteryStats batteryStats;

    private List<WebRtcStatsReport> webRtcStatsReports;

    /**
     * Holds one FaceStats per entry; it stays null until set, which differs from an empty list.
     */
    private List<FaceStats> detectedFaces;

    public String getConstraintsKey() {
        return constraintsKey;
    }

    public void setConstraintsKey(String constraintsKey) {
        this.constraintsKey = constraintsKey;
    }

    public CpuStats getCpuStats() {
        return cpuStats;
    }

    public void setCpuStats(CpuStats cpuStats) {
        this.cpuStats = cpuStats;
    }

    public BatteryStats getBatteryStats() {
        return batteryStats;
    }

    public void setBatteryStats(BatteryStats batteryStats) {
        this.batteryStats = batteryStats;
    }

    public List<WebRtcStatsReport> getWebRtcStatsReports() {
        return webRtcStatsReports;
    }

    public void setWebRtcStatsReports(List<WebRtcStatsReport> webRtcStatsReports) {
        this.webRtcStatsReports = webRtcStatsReports;
    }

    public List<FaceStats> getDetectedFaces() {
        return detectedFaces;
    }

    public void setDetectedFaces(List<FaceStats> detectedFaces) {
        this.detectedFaces = detectedFaces;
    }
}
