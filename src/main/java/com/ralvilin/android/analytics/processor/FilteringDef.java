/*
 * Mutable holder for one filter rule: the attribute to read, the strategy id looked up in
 * EventProcessor's filtering table, and an optional comparison parameter passed to that strategy.
 */
package com.ralvilin.android.analytics.processor;

public class FilteringDef {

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
