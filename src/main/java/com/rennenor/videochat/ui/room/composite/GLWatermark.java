/*
 * Draws a watermark in two steps. The first child defines a viewport named "watermark_view_port",
 * sized 106 by 24 in dpi units, with left 0.5, widthAlign 0.5 and an 8 dpi bottom offset. The
 * second child draws the texture stored under "texture_watermark" into it. The defining child is
 * added first, and both children must use the same name string.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

public class GLWatermark extends GLCompositeNodeImpl {

    public GLWatermark() {

        addChild(
                new GLViewPortNew()
                        .setAttrValue("name", "watermark_view_port")
                        .setAttrValue("left", 0.5)
                        .setAttrValue("width", 106)
                        .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                        .setAttrValue("widthAlign", 0.5)
                        .setAttrValue("bottom", 8)
                        .setAttrValue("bottomMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                        .setAttrValue("height", 24)
                        .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())

        );

        // Refers to the viewport defined above by name, so renaming one requires renaming the
        // other.
        addChild(
                new GLDrawViewPort()
                        .addChild(new GLDrawTexture(new StaticValueSupplier("texture_watermark")))
                        .setAttrValue("name", "watermark_view_port")
        );

    }
}
