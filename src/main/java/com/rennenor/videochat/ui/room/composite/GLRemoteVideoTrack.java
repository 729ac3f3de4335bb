/*
 * Builds the drawing tree for one remote video cell. A switch reads the context attribute
 * '<cell>_state' and draws a splash for 'disconnected', or a paused-frame node for 'connected'. A
 * cell image node is added after the switch.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLSwitch;

import java.util.Arrays;

public class GLRemoteVideoTrack extends GLCompositeNodeImpl {

    public GLRemoteVideoTrack() {
        final GLSwitch gls = new GLSwitch();
        addChild(gls
                .addChild(new GLDrawSplash())
                .addChild(createPausedFrame())
                .setAttrValueSupplier("selector", c -> c.getAttribute(
                        String.valueOf(gls.getAttrValueSupplier("cell").getValue(c)) + "_state"))
                .setAttrValue("caseValues", Arrays.asList("disconnected", "connected")));

        addChild(new GLDrawCellImage());
    }

    /**
     * The paused-frame node holds a splash and the live frame, and takes its timeout and listener
     * from context attributes; for cell 2 it watches the texture '2_texture'.
     */
    private GLNodeImpl createPausedFrame() {
        final GLIfPausedFrame gls = new GLIfPausedFrame();
        return gls
                .addChild(new GLDrawSplash())
                .addChild(createFrame())
                .setAttrValueSupplier("textureFrame", c -> String.valueOf(gls.getAttrValueSupplier("cell").getValue(c)) + "_texture")
                .setAttrValueSupplier("timeout", c -> c.getAttribute("remote_frame_timeout"))
                .setAttrValueSupplier("listener", c -> c.getAttribute("remote_pause_frame_listener"));
    }

    /**
     * Draws '<cell>_texture' unmirrored with the program stored in the context under
     * '<cell>_program', so cell 2 uses '2_texture' and '2_program'.
     */
    private GLNodeImpl createFrame() {
        final GLDrawFrame drawFrame = new GLDrawFrame();
        return drawFrame
                .setAttrValueSupplier("programFrame", c -> c.getAttribute(String.valueOf(drawFrame.getAttrValueSupplier("cell").getValue(c)) + "_program"))
                .setAttrValueSupplier("textureFrame", c -> String.valueOf(drawFrame.getAttrValueSupplier("cell").getValue(c)) + "_texture")
                .setAttrValueSupplier("mirror", c -> false);
    }
}
