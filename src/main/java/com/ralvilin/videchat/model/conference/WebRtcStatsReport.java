/*
 * Plain holder for one stats report. It keeps its id, its type, the current and previous
 * timestamps and a map of named values, each pairing a current and a previous reading.
 */
package com.ralvilin.videchat.model.conference;

import java.util.Map;

/**
 * One WebRTC stats report reduced to the configured values. previousTimestamp reads 0 until a
 * previous report is known.
 */
public class WebRtcStatsReport {

    private String id;

    private String type;

    /**
     * A primitive long, so like previousTimestamp it reads 0 until it is set.
     */
    private long timestamp;

    private long previousTimestamp;

    /**
     * Stored as given, not copied, and null until setValues is called.
     */
    private Map<String, StatsValue> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getPreviousTimestamp() {
        return previousTimestamp;
    }

    public void setPreviousTimestamp(long previousTimestamp) {
        this.previousTimestamp = previousTimestamp;
    }

    public Map<String, StatsValue> getValues() {
        return values;
    }

    public void setValues(Map<String, StatsValue> values) {
        this.values = values;
    }
}
