/*
 * Draws a centered need-moderation button, an 80 dp border texture plus a 60 dp icon. It appears
 * only for a non-local cell that needs moderation, while moderation is enabled, fullscreen is off
 * and no game model is set. The two viewports are declared first. The drawing nodes sit under a
 * GLIf whose condition reads the cell model, the shared "model" and "game_model" each time it is
 * evaluated.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLIf;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

public class GLNeedModerateButton extends GLCompositeNodeImpl {

    public GLNeedModerateButton() {
        // Both viewports center on the parent (left and top 0.5 with align 0.5) and differ only in
        // width. Since (80 - 60) / 2 = 10, the border extends 10 dp past the icon on each side.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "need_moderate_view_port_border")
                .setAttrValue("left", 0.5d)
                .setAttrValue("top", 0.5d)
                .setAttrValue("width", 80)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("widthAlign", 0.5d)
                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.relativeOther.name())
                .setAttrValue("heightAlign", 0.5d));
        addChild(new GLViewPortNew()
                .setAttrValue("name", "need_moderate_view_port")
                .setAttrValue("left", 0.5d)
                .setAttrValue("top", 0.5d)
                .setAttrValue("width", 60)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("widthAlign", 0.5d)
                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.relativeOther.name())
                .setAttrValue("heightAlign", 0.5d));
        GLDrawViewPort borderViewPort = new GLDrawViewPort();
        borderViewPort.setAttrValue("name", "need_moderate_view_port_border");
        borderViewPort.addChild(new GLDrawTexture(new StaticValueSupplier<>("texture_big_button_border")));
        GLDrawViewPort viewPort = new GLDrawViewPort();
        viewPort.setAttrValue("name", "need_moderate_view_port");
        viewPort.addChild(new GLDrawTexture(new StaticValueSupplier<>("texture_need_moderate")));
        // Declared final before the suppliers so the anonymous classes can capture it and read its
        // "cell" attribute.
        final GLIf ui = new GLIf();
        final ValueSupplier<CellModel> cellModelSupplier = new ValueSupplier<CellModel>() {
            @Override
            public CellModel getValue(GLContext context) {
                // Looks up the cell model under "<cell>_cell": for example, cell_2 gives
                // "cell_2_cell". The cast requires a CellModel there.
                return (CellModel) context.getAttribute(ui.getAttrValueSupplier("cell").getValue(context) + "_cell");
            }
        };
        ui.setAttrValueSupplier("condition", new ValueSupplier() {

            @Override
            public Object getValue(GLContext context) {
                ContextModel contextModel = getContextModel(context);
                CellModel cellModel = cellModelSupplier.getValue(context);
                ValueSupplier<?> gameModel = (ValueSupplier<?>) context.getAttribute("game_model");
                // The checks short-circuit in this order, so a local cell never calls into
                // contextModel or the game supplier. The cell model, context model and game_model
                // supplier must all be non-null, because none is checked.
                return !cellModel.isLocal() &&
                        cellModel.isNeedModerate() &&
                        !contextModel.isFullscreenMode(context) &&
                        contextModel.isModerationEnabled(context) &&
                        gameModel.getValue(context) == null;
            }
        });
        // The border and icon share one GLIf child, so they show and hide together.
        ui.addChild(new GLCompositeNodeImpl()
                .addChild(borderViewPort)
                .addChild(viewPort));
        addChild(ui);
    }

    /**
     * The cast requires a ContextModel under "model".
     */
    private ContextModel getContextModel(GLContext context) {
        return (ContextModel) context.getAttribute("model");
    }
}
