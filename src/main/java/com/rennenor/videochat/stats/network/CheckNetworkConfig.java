/*
 * Gson-bound holder for network-check settings, filled from the JSON keys properties, tasks and
 * responseUrl. It has no setters, so any key absent from the JSON leaves its field null.
 */
package com.rennenor.videochat.stats.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CheckNetworkConfig {

    @SerializedName("properties")
    private Map<String, String> properties;

    @SerializedName("tasks")
    private List<Map<String, String>> tasks;

    @SerializedName("responseUrl")
    private String responseUrl;

    public Map<String, String> getProperties() {
        return properties;
    }

    public List<Map<String, String>> getTasks() {
        return tasks;
    }

    public String getResponseUrl() {
        return responseUrl;
    }
}
