/*
 * Shows one participant, cell_0, in view_port_1 with show_profile set to none. Moderation controls
 * are bound to the same cell, so their button ids end in cell_0.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;

public class GLModerateScreen extends GLCompositeNodeImpl {

    public GLModerateScreen() {
        addChild(new GLVideoTrack()
                .setAttrValue("cell", "cell_" + 0)
                .setAttrValue("view_port", "view_port_1")
                .setAttrValue("show_profile", "none"));
        addChild(new GLModerateControls()
                .setAttrValue("cell", "cell_" + 0));
    }
}
