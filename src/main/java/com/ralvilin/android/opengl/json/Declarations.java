package com.ralvilin.android.opengl.json;

import java.util.List;

/**
 * Top level of a scene JSON: the named scenes and the name of the scene to build as the root.
 */
public class Declarations {
    private List<Scene> scenes;
    private String rootScene;

    public List<Scene> getScenes() {
        return scenes;
    }

    public String getRootScene() {
        return rootScene;
    }
}
