/*
 * Builds a text button from five layout ports and one drawing container named by the caller: 30
 * dpi end caps, a center that stretches between them, and an icon and a label inside the center.
 * The container holds a touch listener reporting the caller's action, then the left, center and
 * right background textures, choosing '_red' variants when the red flag is set. The label comes
 * from the caller's supplier and is rendered into a texture named by a fresh random UUID, which a
 * texture node then draws by that same name.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLTextTexture;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.android.opengl.impl.GLViewPortNew;

import java.util.UUID;

public class GLTextButton extends GLCompositeNodeImpl {

    public GLTextButton(String name, ValueSupplier<String> buttonAction, String iconTexture, boolean red, ValueSupplier<String> buttonTextSupplier) {
        // The left and right caps are 30 dpi wide at each edge and the center spans between them,
        // so on a 200 dpi button the center is 140 dpi wide.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "text_button_left_port")
                .setAttrValue("left", 0)
                .setAttrValue("width", 30)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0)
                .setAttrValue("height", 1));

        addChild(new GLViewPortNew()
                .setAttrValue("name", "text_button_center_port")
                .setAttrValue("left", 30)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", 30)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0)
                .setAttrValue("height", 1));

        // Icon port: 34 dpi square and vertically centered, starting 4 dpi left of its parent's
        // edge; drawn inside the center part, it spans -4 to 30 dpi there and so reaches 4 dpi
        // into the left cap.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "text_button_icon_port")
                .setAttrValue("left", -4)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("width", 34)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0.5)
                .setAttrValue("height", 34)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("heightAlign", 0.5));

        // The text starts at 36 dpi, 6 dpi past the icon's right edge at 30 dpi, and runs to the
        // parent's right edge.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "text_button_text_port")
                .setAttrValue("left", 36)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", 0)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0)
                .setAttrValue("height", 1));

        addChild(new GLViewPortNew()
                .setAttrValue("name", "text_button_right_port")
                .setAttrValue("right", 0)
                .setAttrValue("width", 30)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0)
                .setAttrValue("height", 1));

        // The container is bound to the caller's name rather than to any of the ports above, so
        // the button's outer bounds come from a port with that name.
        final GLDrawViewPort container = new GLDrawViewPort();
        container.setAttrValue("name", name);
        // The listener sits directly in the container and not in one of the part ports; the
        // background parts follow in the order left, center, right.
        container.addChild(createAction(buttonAction));
        container.addChild(createButtonLeftPart(red));
        container.addChild(createButtonCenterPart(red, iconTexture, buttonTextSupplier));
        container.addChild(createButtonRightPart(red));

        addChild(container);
    }

    private GLNodeImpl createAction(ValueSupplier<String> buttonAction) {
        return new GLViewPortListener().setAttrValueSupplier("action", buttonAction);
    }

    private GLNodeImpl createButtonLeftPart(boolean red) {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(getButtonTexture("texture_button_part_left", red)))
                .setAttrValue("name", "text_button_left_port");
    }

    /**
     * Inside the center part, the background texture is added first, then the icon, then the
     * label.
     */
    private GLNodeImpl createButtonCenterPart(boolean red, String iconTexture, ValueSupplier<String> buttonTextSupplier) {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(getButtonTexture("texture_button_part_center", red)))
                .addChild(createButtonIcon(iconTexture))
                .addChild(createButtonText(buttonTextSupplier))
                .setAttrValue("name", "text_button_center_port");
    }

    private GLNodeImpl createButtonRightPart(boolean red) {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(getButtonTexture("texture_button_part_right", red)))
                .setAttrValue("name", "text_button_right_port");
    }

    private GLNodeImpl createButtonIcon(String iconTextureName) {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(new StaticValueSupplier<String>(iconTextureName)))
                .setAttrValue("name", "text_button_icon_port");
    }

    private GLNodeImpl createButtonText(ValueSupplier<String> behNameSupplier) {
        // A random UUID gives each button's label its own texture name, so buttons with different
        // texts never render into one shared texture; the draw node below returns this captured
        // name.
        final String textureName = UUID.randomUUID().toString();
        return new GLDrawViewPort()
                .addChild(new GLTextTexture()
                        .setAttrValue("name", textureName)
                        .setAttrValueSupplier("text", behNameSupplier)
                        .setAttrValue("textAlign", "CENTER")
                        .setAttrValue("canvasAlign", "CENTER")
                        .setAttrValueSupplier("typeface", new ValueSupplier() {
                            @Override
                            public Object getValue(GLContext context) {
                                return context.getAttribute("typeface_bold");
                            }
                        })
                        .setAttrValue("textSize", 14)
                        .setAttrValue("letterSpacing", 0.06))
                .addChild(new GLDrawTexture(new ValueSupplier<String>() {
                    @Override
                    public String getValue(GLContext context) {
                        return textureName;
                    }
                }))
                .setAttrValue("name", "text_button_text_port");
    }

    /**
     * When red is set, '_red' is appended, so 'texture_button_part_left' becomes
     * 'texture_button_part_left_red'.
     */
    private ValueSupplier<String> getButtonTexture(final String textureName, final boolean red) {
        return new StaticValueSupplier<String>(red ? textureName + "_red" : textureName);
    }
}
