package com.ralvilin.android.analytics.processor.json;

import java.util.List;
import java.util.Set;

/**
 * Gson-bound declaration of outputs: every event of the input streams goes to each named consumer.
 */
public class OutputStreams {
    private Set<String> inputs;
    private List<String> consumers;

    public Set<String> getInputs() {
        return inputs;
    }

    public void setInputs(Set<String> inputs) {
        this.inputs = inputs;
    }

    public List<String> getConsumers() {
        return consumers;
    }

    public void setConsumers(List<String> consumers) {
        this.consumers = consumers;
    }
}
