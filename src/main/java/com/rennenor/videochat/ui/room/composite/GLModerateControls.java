/*
 * Builds the moderation overlay for one cell: a title strip across the top and yes and no text
 * buttons near the bottom. The three viewports are declared first, and the text and button nodes
 * then draw into them by name. Button ids are read lazily from this node's "cell" attribute. That
 * laziness matters because a parent sets the cell only after construction, as GLModerateScreen
 * does with setAttrValue after new GLModerateControls().
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLNode;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLTextTexture;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

public class GLModerateControls extends GLCompositeNodeImpl {

    public GLModerateControls() {
        // Full width (left and right 0) from the top edge, 40 dp tall.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "moderation_text_view_port")
                .setAttrValue("left", 0)
                .setAttrValue("right", 0)
                .setAttrValue("top", 0)
                .setAttrValue("height", 40)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));
        // Both buttons are inset 40 dp on each side and are 60 dp tall. With bottoms at 40 and 115
        // (60 + 55) dp, the no area spans 40 to 100 dp and the yes area starts 15 dp above it.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "moderation_yes_view_port")
                .setAttrValue("left", 40)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", 40)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("bottom", 60 + 55)
                .setAttrValue("bottomMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("height", 60)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));
        addChild(new GLViewPortNew()
                .setAttrValue("name", "moderation_no_view_port")
                .setAttrValue("left", 40)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", 40)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("bottom", 40)
                .setAttrValue("bottomMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("height", 60)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));
        addChild(createModerationText());
        addChild(createYesButton(this));
        addChild(createNoButton(this));
    }

    /**
     * The text node renders into the texture named texture_moderation_title, and GLDrawTexture
     * then draws that same name, so the two strings must stay equal.
     */
    private GLNodeImpl createModerationText() {
        return new GLDrawViewPort()
                .addChild(
                        new GLTextTexture()
                                .setAttrValue("name", "texture_moderation_title")
                                .setAttrValueSupplier("text",
                                        new ValueSupplier() {

                                            @Override
                                            public Object getValue(GLContext context) {
                                                // The title is fetched from the context at draw
                                                // time, so the caller can change it without
                                                // rebuilding the tree.
                                                return context.getAttribute("text_moderation_title");
                                            }
                                        })
                                .setAttrValue("textAlign", "CENTER")
                                .setAttrValue("canvasAlign", "CENTER")
                                .setAttrValueSupplier("typeface",
                                        new ValueSupplier() {

                                            @Override
                                            public Object getValue(GLContext context) {
                                                // The typeface is looked up under "typeface_bold" in
                                                // the context rather than fixed here.
                                                return context.getAttribute("typeface_bold");
                                            }
                                        })
                                .setAttrValue("textSize", 15)
                                .setAttrValue("backgroundColor", "D55B34"))
                .addChild(
                        new GLDrawTexture(
                                new ValueSupplier<String>() {

                                    @Override
                                    public String getValue(GLContext context) {
                                        // Returns the same constant each call; it must equal the
                                        // name given to the text texture above.
                                        return "texture_moderation_title";
                                    }
                                }))
                .setAttrValue("name", "moderation_text_view_port");
    }

    /**
     * The container is this node, and its "cell" value makes each button id unique per cell: for
     * example, cell_0 gives "moderation_yes_cell_0".
     */
    private GLNodeImpl createYesButton(final GLNode container) {
        ValueSupplier<String> buttonIdSupplier = new ValueSupplier<String>() {

            @Override
            public String getValue(GLContext context) {
                // Evaluated on each call, so a cell set after construction is picked up.
                return "moderation_yes_" + container.getAttrValueSupplier("cell").getValue(context);
            }
        };
        // The arguments are the viewport declared in the constructor, the id supplier, the icon
        // texture, a flag that is false here and true for the no button, and the label supplier.
        return new GLTextButton("moderation_yes_view_port",
                buttonIdSupplier,
                "texture_button_icon_check",
                false,
                new ValueSupplier<String>() {

                    @Override
                    public String getValue(GLContext context) {
                        // The label is cast to String, so the attribute must hold a String or
                        // null.
                        return (String) context.getAttribute("text_moderation_accept");
                    }
                });
    }

    /**
     * Same as createYesButton, but with the no viewport, the cancel icon, flag true and the
     * decline text. Ids become, for example, "moderation_no_cell_0".
     */
    private GLNodeImpl createNoButton(final GLNode container) {
        ValueSupplier<String> buttonIdSupplier = new ValueSupplier<String>() {

            @Override
            public String getValue(GLContext context) {
                return "moderation_no_" + container.getAttrValueSupplier("cell").getValue(context);
            }
        };
        return new GLTextButton("moderation_no_view_port",
                buttonIdSupplier,
                "texture_button_icon_cancel",
                true,
                new ValueSupplier<String>() {

                    @Override
                    public String getValue(GLContext context) {
                        // The decline label is cast to String, so "text_moderation_decline" must
                        // hold a String or null.
                        return (String) context.getAttribute("text_moderation_decline");
                    }
                });
    }
}
