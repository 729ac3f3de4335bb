package com.ralvilin.android.analytics.processor.json;

import java.util.Set;

/**
 * Gson-bound declaration of a merge step: the named streams merged into output.
 */
public class MergeOperator {
    private Set<String> inputs;
    private String output;

    public Set<String> getInputs() {
        return inputs;
    }

    public void setInputs(Set<String> inputs) {
        this.inputs = inputs;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }
}
