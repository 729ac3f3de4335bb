/*
 * Lays out the game screen: an exit button and up to four participant video tracks. Every viewport
 * and texture name embeds an orientation string. A single orientation supplier turns the boolean
 * supplier stored under "game_orientation" into "horizontal" or "vertical". Because all names are
 * built from suppliers, they follow the orientation whenever they are evaluated.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLMore;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLViewPortListener;

public class GLGameScreen extends GLCompositeNodeImpl {

    public GLGameScreen() {
        // The context attribute must hold a ValueSupplier<Boolean>. true gives "horizontal" and
        // false gives "vertical".
        ValueSupplier<String> orientation = context ->
                ((ValueSupplier<Boolean>) context.getAttribute("game_orientation")).getValue(context) ?
                        "horizontal" : "vertical";
        addChild(createExitButton(orientation));
        // Track 0 is added without any condition; tracks 1 to 3 are nested under GLMore nodes.
        addChild(createVideoTrack(orientation, 0));
        addChild(createVideoTracks(orientation, 1, 3));
    }

    /**
     * The outer viewport, for example view_port_horizontal_game_close, holds a listener that emits
     * "close_game" and an inner view_port_center_23dp viewport that draws the orientation's close
     * icon.
     */
    private GLNodeImpl createExitButton(ValueSupplier<String> orientation) {
        return new GLDrawViewPort()
                .addChild(new GLViewPortListener()
                        .setAttrValue("action", "close_game"))
                .addChild(new GLDrawViewPort()
                        .addChild(new GLDrawTexture(
                                (context -> "texture_button_" + orientation.getValue(context) + "_game_close")))
                        .setAttrValue("name", "view_port_center_23dp"))
                .setAttrValueSupplier("name", context ->
                        "view_port_" + orientation.getValue(context) + "_game_close");
    }

    private GLNodeImpl createVideoTrack(ValueSupplier<String> orientation, int number) {
        return new GLVideoTrack()
                .setAttrValue("cell", "cell_" + number)
                .setAttrValueSupplier("view_port", (context) ->
                        "view_port_" + orientation.getValue(context) + "_game_participant_" + number);
    }

    /**
     * Nests one GLMore per track, each comparing participants_count with min current + 1. For (1,
     * 3) it builds GLMore(min 2){track 1, GLMore(min 3){track 2, GLMore(min 4){track 3, empty}}}.
     * Each later track is reached only through every GLMore before it.
     */
    private GLNodeImpl createVideoTracks(ValueSupplier<String> orientation, int current, int last) {
        // Past the last track, an empty composite ends the chain.
        if (current > last) {
            return new GLCompositeNodeImpl();
        } else {
            return new GLMore()
                    .addChild(createVideoTrack(orientation, current))
                    .addChild(createVideoTracks(orientation, current + 1, last))
                    .setAttrValueSupplier("value", (context) -> context.getAttribute("participants_count"))
                    .setAttrValue("min", current + 1);
        }
    }
}
