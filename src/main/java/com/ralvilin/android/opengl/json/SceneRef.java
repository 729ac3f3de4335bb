package com.ralvilin.android.opengl.json;

import java.util.Map;

/**
 * Reference to a declared scene by name, with attributes set on that scene's node.
 */
public class SceneRef {
    private String name;
    private Map<String, Object> attributes;

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
