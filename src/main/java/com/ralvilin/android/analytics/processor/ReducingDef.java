package com.ralvilin.android.analytics.processor;

/**
 * One reduction written into a result event attribute; strategy names a reducing strategy of
 * EventProcessor, param1 is its parameter.
 */
public class ReducingDef {

    private String attributeName;

    private String strategy;

    private Object param1;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public Object getParam1() {
        return param1;
    }

    public void setParam1(Object param1) {
        this.param1 = param1;
    }
}
