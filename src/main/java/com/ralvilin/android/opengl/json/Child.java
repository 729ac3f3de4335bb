package com.ralvilin.android.opengl.json;

/**
 * A child entry: either a reference to a declared scene or an inline node.
 */
public class Child {
    private SceneRef scene;
    private Node node;

    public SceneRef getScene() {
        return scene;
    }

    public Node getNode() {
        return node;
    }
}
