/*
 * Shows a splash: it defines spinner_view_port from fractional placement values, fills the area
 * with the light_blue_area_buffer square, then draws a GLDrawSpinner inside that port.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

public class GLDrawSplash extends GLCompositeNodeImpl {
    public GLDrawSplash() {
        addChild(new GLViewPortNew()
                .setAttrValue("name", "spinner_view_port")
                .setAttrValue("left", 0.5)
                .setAttrValue("width", 0.1)
                .setAttrValue("widthAlign", 0.5)
                .setAttrValue("top", 0.5)
                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", "relativeOther")
                .setAttrValue("heightAlign", 0.5));
        addChild(new GLDrawSquare(new StaticValueSupplier<>("light_blue_area_buffer")));
        // This name must match the one GLViewPortNew defines above for the spinner to land in that
        // port.
        addChild(new GLDrawViewPort()
                .addChild(new GLDrawSpinner())
                .setAttrValue("name", "spinner_view_port"));
    }
}
