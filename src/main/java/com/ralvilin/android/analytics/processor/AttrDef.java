package com.ralvilin.android.analytics.processor;

/**
 * One attribute copied into a result event; a null name keeps the source attribute's id.
 */
public class AttrDef {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
