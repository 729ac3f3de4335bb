package com.ralvilin.android.opengl.json;

import java.util.List;
import java.util.Map;

/**
 * Declares one node: its class (package and simple name, both optional), its attributes and its
 * children.
 */
public class Node {
    private String nodeClassPackage;
    private String nodeClassName;
    private Map<String, Object> attributes;
    private List<Child> children;

    public String getNodeClassPackage() {
        return nodeClassPackage;
    }

    public String getNodeClassName() {
        return nodeClassName;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public List<Child> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return "Node{" + nodeClassPackage + "." + nodeClassName + ", attributes=" + attributes + '}';
    }
}
