package com.ralvilin.android.analytics.processor.json;

import com.ralvilin.android.analytics.processor.EventDef;

import java.util.Map;

/**
 * Gson-bound declaration of a map step: each map key is a source event name. JsonUtil passes
 * input, output and events unchanged to addMapOperator.
 */
public class MapOperator {
    private String input;
    private String output;

    private Map<String, EventDef> events;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public Map<String, EventDef> getEvents() {
        return events;
    }

    public void setEvents(Map<String, EventDef> events) {
        this.events = events;
    }
}
