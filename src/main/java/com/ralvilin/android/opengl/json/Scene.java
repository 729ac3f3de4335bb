package com.ralvilin.android.opengl.json;

/**
 * A named node declaration that children can reference through a SceneRef.
 */
public class Scene {
    private String name;
    private Node node;

    public String getName() {
        return name;
    }

    public Node getNode() {
        return node;
    }
}
