/*
 * Holds one window step from JSON: input and output stream names, a start and an end EventDef, and
 * reduceEvents, which maps a string key to a list of ReducingDef. JsonUtil forwards these as
 * input, startEvent, reduceEvents, endEvent, output, with output last rather than second as in the
 * fields.
 */
package com.ralvilin.android.analytics.processor.json;

import com.ralvilin.android.analytics.processor.EventDef;
import com.ralvilin.android.analytics.processor.ReducingDef;

import java.util.List;
import java.util.Map;

public class WindowOperator {
    private String input;
    private String output;

    private EventDef startEvent;
    /**
     * Gson builds this map and its lists from nested JSON objects and arrays. It stays null if
     * absent and is passed on unchanged.
     */
    private Map<String, List<ReducingDef>> reduceEvents;
    private EventDef endEvent;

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

    public EventDef getStartEvent() {
        return startEvent;
    }

    public void setStartEvent(EventDef startEvent) {
        this.startEvent = startEvent;
    }

    public Map<String, List<ReducingDef>> getReduceEvents() {
        return reduceEvents;
    }

    public void setReduceEvents(Map<String, List<ReducingDef>> reduceEvents) {
        this.reduceEvents = reduceEvents;
    }

    public EventDef getEndEvent() {
        return endEvent;
    }

    public void setEndEvent(EventDef endEvent) {
        this.endEvent = endEvent;
    }
}
