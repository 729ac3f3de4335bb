package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * Which values of which WebRTC stats report type the client collects and sends in Ping.
 */
public class StatsReportConfig {

    private String type;

    private List<String> keys;

    public String getType() {
        return type;
    }

    public List<String> getKeys() {
        return keys;
    }
}
