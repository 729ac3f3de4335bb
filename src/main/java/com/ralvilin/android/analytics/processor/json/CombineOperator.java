/*
 * Holds one combine step read from JSON: two named inputs, a flag for the first input, an output
 * name and an EventDef. JsonUtil passes these to the configurator's addCombineOperator in that
 * order.
 */
package com.ralvilin.android.analytics.processor.json;

import com.ralvilin.android.analytics.processor.EventDef;

public class CombineOperator {
    private String inputFirst;
    /**
     * Gson leaves this false when the JSON omits it, because the field is a primitive boolean.
     */
    private boolean firstOptional;

    private String inputSecond;
    private String output;

    /**
     * Forwarded as the last argument of addCombineOperator.
     */
    private EventDef event;

    public String getInputFirst() {
        return inputFirst;
    }

    public void setInputFirst(String inputFirst) {
        this.inputFirst = inputFirst;
    }

    public boolean isFirstOptional() {
        return firstOptional;
    }

    public void setFirstOptional(boolean firstOptional) {
        this.firstOptional = firstOptional;
    }

    public String getInputSecond() {
        return inputSecond;
    }

    public void setInputSecond(String inputSecond) {
        this.inputSecond = inputSecond;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public EventDef getEvent() {
        return event;
    }

    public void setEvent(EventDef event) {
        this.event = event;
    }
}
