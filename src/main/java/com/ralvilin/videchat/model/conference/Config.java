package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * Session settings sent in Initialization: four timeouts as long values whose units are not fixed
 * here, a list of StatsReportConfig entries and a list of face detection key strings.
 */
public class Config {

    /**
     * All four timeouts start at 0 until set; the class applies no defaults or checks.
     */
    private long pingTimeout;

    private long diedTimeout;

    private long backgroundTimeout;

    private long backgroundWaitingTimeout;

    /**
     * The setters keep the caller's list itself, so later changes to that list show through the
     * getters; both lists are null until set.
     */
    private List<StatsReportConfig> statsReportConfigs;

    private List<String> faceDetectionKeys;

    public long getPingTimeout() {
        return pingTimeout;
    }

    public void setPingTimeout(long pingTimeout) {
        this.pingTimeout = pingTimeout;
    }

    public long getDiedTimeout() {
        return diedTimeout;
    }

    public void setDiedTimeout(long diedTimeout) {
        this.diedTimeout = diedTimeout;
    }

    public long getBackgroundTimeout() {
        return backgroundTimeout;
    }

    public void setBackgroundTimeout(long backgroundTimeout) {
        this.backgroundTimeout = backgroundTimeout;
    }

    public long getBackgroundWaitingTimeout() {
        return backgroundWaitingTimeout;
    }

    public void setBackgroundWaitingTimeout(long backgroundWaitingTimeout) {
        this.backgroundWaitingTimeout = backgroundWaitingTimeout;
    }

    public List<StatsReportConfig> getStatsReportConfigs() {
        return statsReportConfigs;
    }

    public void setStatsReportConfigs(List<StatsReportConfig> statsReportConfigs) {
        this.statsReportConfigs = statsReportConfigs;
    }

    public List<String> getFaceDetectionKeys() {
        return faceDetectionKeys;
    }

    public void setFaceDetectionKeys(List<String> faceDetectionKeys) {
        this.faceDetectionKeys = faceDetectionKeys;
    }
}
