/*
 * Builds the node subtree for one video cell: a viewport-drawing node with four children, namely a
 * viewport listener, a condition node holding the local and remote track nodes, a profile node and
 * a moderation button. Several attributes are computed on each lookup from other attributes, so
 * one "cell" and "view_port" setting drives the names used below.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLIf;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLViewPortListener;

public class GLVideoTrack extends GLCompositeNodeImpl {

    public GLVideoTrack() {
        final GLDrawViewPort dvp = new GLDrawViewPort();
        // "name" mirrors the node's "view_port" value. The listener's "action" is "track_" plus
        // the cell, so a cell of "2" gives "track_2".
        addChild(
                dvp
                        .addChild(
                                new GLViewPortListener()
                                        .setAttrValueSupplier(
                                                "action",
                                                context -> "track_" + dvp.getAttrValueSupplier("cell").getValue(context)
                                        )
                        )
                        .addChild(createUserVideoTrack())
                        .addChild(new GLProfile())
                        .addChild(new GLNeedModerateButton())
                        .setAttrValueSupplier("name", context -> dvp.getAttrValueSupplier("view_port").getValue(context))

        );
    }

    private GLNodeImpl createUserVideoTrack() {
        final GLIf glIf = new GLIf();
        // The local track node is added before the remote one, and the condition decides between
        // them.
        return glIf
                .addChild(new GLLocalVideoTrack())
                .addChild(new GLRemoteVideoTrack())
                .setAttrValueSupplier(
                        "condition",
                        context -> {
                            final GLIf _if = glIf;
                            // Reads the context attribute named after the cell plus "_local", for
                            // example "2_local" for cell "2".
                            return context.getAttribute(_if.getAttrValueSupplier("cell").getValue(context) + "_local");
                        }
                )
                ;
    }

}
