/*
 * Assembles the local camera cell. It declares a mic viewport, then shows either a splash or the
 * camera frame depending on "camera_switching", draws the cell image, and overlays a muted-mic
 * icon when "mic_muted" holds. Frame keys are built from the node's "cell" value at draw time.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLIf;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

public class GLLocalVideoTrack extends GLCompositeNodeImpl {

    public GLLocalVideoTrack() {
        // 40 dp wide, centered at half the width, with bottom at 0.23. It is declared before the
        // muted-mic node that draws into it by name.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "mic_view_port")
                .setAttrValue("left", 0.5d)
                .setAttrValue("width", 40)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("widthAlign", 0.5d)

                .setAttrValue("bottom", 0.23d)

                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.relativeOther.name()));
        // The condition is read from "camera_switching" and chooses between a plain splash and the
        // paused-frame switch.
        addChild(
                new GLIf()
                    .addChild(new GLDrawSplash())
                    .addChild(createPausedFrame())
                    .setAttrValueSupplier("condition", (context) -> context.getAttribute("camera_switching")));

        addChild(new GLDrawCellImage());
        addChild(
                new GLIf()
                    .addChild(createMutedMic())
                    .setAttrValueSupplier("condition", (context) -> context.getAttribute("mic_muted")));
    }

    /**
     * Child 0, the splash, shows when the frame is missing or stale, and child 1, the frame, when
     * it is fresh. The node is held in a local so its suppliers can read its own "cell": for
     * example, cell_0 gives "cell_0_texture".
     */
    private GLNodeImpl createPausedFrame() {
        GLIfPausedFrame paused = new GLIfPausedFrame();
        return paused.addChild(new GLDrawSplash())
                .addChild(createFrame())
                .setAttrValueSupplier("textureFrame", (context) ->
                        paused.getAttrValueSupplier("cell").getValue(context) + "_texture")
                .setAttrValueSupplier("timeout", (context) -> context.getAttribute("local_frame_timeout"));
    }

    /**
     * The texture key must match the one in createPausedFrame so both nodes read the same texture
     * state. The program comes from "<cell>_program" and mirroring from "camera_front".
     */
    private GLNodeImpl createFrame() {
        GLDrawFrame frame = new GLDrawFrame();
        return frame
                .setAttrValueSupplier("programFrame", (context) ->
                        context.getAttribute(frame.getAttrValueSupplier("cell").getValue(context) + "_program"))
                .setAttrValueSupplier("textureFrame", (context) ->
                        frame.getAttrValueSupplier("cell").getValue(context) + "_texture")
                .setAttrValueSupplier("mirror", (context) -> context.getAttribute("camera_front"));
    }

    private GLNodeImpl createMutedMic() {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(new StaticValueSupplier<>("texture_muted_mic")))
                .setAttrValue("name", "mic_view_port");
    }
}
