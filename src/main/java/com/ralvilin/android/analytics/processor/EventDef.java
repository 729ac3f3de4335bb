/*
 * Mutable holder for one event's definition: a name, attributes keyed by string, and lists of
 * reducing and filtering definitions, all filled through setters. Each field stays null until its
 * setter runs, so callers must handle missing sections.
 */
package com.ralvilin.android.analytics.processor;

import java.util.List;
import java.util.Map;

public class EventDef {

    private String name;

    private Map<String, AttrDef> attributes;

    private List<ReducingDef> reducing;

    private List<FilteringDef> filtering;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same map instance that was set, not a copy, so a caller that changes it changes
     * this definition.
     */
    public Map<String, AttrDef> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, AttrDef> attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns the same list instance that was set, so edits made through it show up here.
     */
    public List<ReducingDef> getReducing() {
        return reducing;
    }

    public void setReducing(List<ReducingDef> reducing) {
        this.reducing = reducing;
    }

    public List<FilteringDef> getFiltering() {
        return filtering;
    }

    public void setFiltering(List<FilteringDef> filtering) {
        this.filtering = filtering;
    }
}
