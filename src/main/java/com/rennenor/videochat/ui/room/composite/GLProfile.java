/*
 * Builds a profile overlay out of named layout ports and drawing nodes that reuse those names,
 * with a switch that places the overlay in either a top strip or a bottom strip. Each strip shows
 * an avatar and a user name for one cell. The value from the node's 'cell' supplier is the key for
 * the cell model ('<cell>_cell'), the click action ('profile_<cell>') and the avatar frame
 * texture. The avatar area switches between a generated stub picture, a gray placeholder with a
 * spinner, and the loaded avatar frame, depending on how much of the model has arrived.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLSwitch;
import com.ralvilin.android.opengl.impl.GLTextTexture;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.android.opengl.impl.GLViewPortNew;
import com.ralvilin.app.user.model.user.UserBean;
import com.rennenor.videochat.profile.AvatarStub;

import java.util.Arrays;

public class GLProfile extends GLCompositeNodeImpl {

    /**
     * Sizes in dpi: the strip height, the avatar square, the avatar's left margin, and the insets
     * that the border and the picture keep inside the avatar.
     */
    private static final int CONTAINER_HEIGHT_DPI = 74;
    private static final int AVATAR_SIZE_DPI = 62;
    private static final int AVATAR_MARGIN_DPI = 6;
    private static final int AVATAR_BORDER_MARGIN_DPI = 7;
    private static final int AVATAR_IMAGE_MARGIN_DPI = 9;

    public GLProfile() {
        // Two strips, each 70% of the width and 74 dpi tall, one on the top edge and one on the
        // bottom edge; the outer switch draws the profile into one of them.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_view_port_up")
                .setAttrValue("left", 0)
                .setAttrValue("width", 0.7)
                .setAttrValue("top", 0)
                .setAttrValue("height", CONTAINER_HEIGHT_DPI)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));

        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_view_port_down")
                .setAttrValue("left", 0)
                .setAttrValue("width", 0.7)
                .setAttrValue("bottom", 0)
                .setAttrValue("height", CONTAINER_HEIGHT_DPI)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));

        // Avatar column: starts 6 dpi from the left and is 62 dpi wide, so it ends at 68 dpi,
        // leaving 6 dpi before the name area begins at 74 dpi; it is centered vertically by a top
        // of half the parent with heightAlign 0.5, and its height is 1 in the relativeOther
        // metric.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_avatar_view_port")
                .setAttrValue("left", AVATAR_MARGIN_DPI)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("width", AVATAR_SIZE_DPI)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0.5)
                .setAttrValue("topMetric", GLViewPortNew.ViewPort.Metric.relativeParent.name())
                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.relativeOther.name())
                .setAttrValue("heightAlign", 0.5));

        // The border port is drawn nested in the 62 dpi avatar port, so 7 dpi on each side leaves
        // a 48 dpi area for the outline.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_avatar_border_view_port")
                .setAttrValue("left", AVATAR_BORDER_MARGIN_DPI)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", AVATAR_BORDER_MARGIN_DPI)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", AVATAR_BORDER_MARGIN_DPI)
                .setAttrValue("topMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("bottom", AVATAR_BORDER_MARGIN_DPI)
                .setAttrValue("bottomMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));

        // With 9 dpi on each side, the picture gets a 44 dpi area, 2 dpi inside the outline on
        // every edge.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_avatar_image_view_port")
                .setAttrValue("left", AVATAR_IMAGE_MARGIN_DPI)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", AVATAR_IMAGE_MARGIN_DPI)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", AVATAR_IMAGE_MARGIN_DPI)
                .setAttrValue("topMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("bottom", AVATAR_IMAGE_MARGIN_DPI)
                .setAttrValue("bottomMetric", GLViewPortNew.ViewPort.Metric.dpi.name()));

        // Unlike the dpi insets above, the spinner port sets insets of 0.2 on all four sides and
        // names no metric.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_avatar_spinner_view_port")
                .setAttrValue("right", 0.2)
                .setAttrValue("left", 0.2)
                .setAttrValue("top", 0.2)
                .setAttrValue("bottom", 0.2));

        // The name area is as tall as a strip and starts just past the avatar column.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_name_view_port")
                .setAttrValue("left", CONTAINER_HEIGHT_DPI)
                .setAttrValue("leftMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("right", 0)
                .setAttrValue("rightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0.5)
                .setAttrValue("topMetric", GLViewPortNew.ViewPort.Metric.relativeParent.name())
                .setAttrValue("height", CONTAINER_HEIGHT_DPI)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("heightAlign", 0.5));

        // Click area for the name, 124 dpi wide and 62 dpi tall, centered vertically; it is drawn
        // nested in the name port, so it covers the start of the name area.
        addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_name_click_view_port")
                .setAttrValue("left", 0)
                .setAttrValue("width", 124)
                .setAttrValue("widthMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("top", 0.5)
                .setAttrValue("topMetric", GLViewPortNew.ViewPort.Metric.relativeParent.name())
                .setAttrValue("height", AVATAR_SIZE_DPI)
                .setAttrValue("heightMetric", GLViewPortNew.ViewPort.Metric.dpi.name())
                .setAttrValue("heightAlign", 0.5));

        // The two case values pair with the two strip subtrees in the order they are added below,
        // so 'up' draws into the top strip and 'down' into the bottom strip.
        GLSwitch glSwitch = new GLSwitch();
        addChild(glSwitch);
        glSwitch.setAttrValue("caseValues", Arrays.asList("up", "down"));
        // The choice comes from the switch's own 'show_profile' supplier, which this constructor
        // never sets, so it has to be supplied to the switch from outside.
        glSwitch.setAttrValueSupplier("selector", new ValueSupplier() {
            @Override
            public Object getValue(GLContext context) {
                return glSwitch.getAttrValueSupplier("show_profile").getValue(context);
            }
        });
        glSwitch.addChild(createProfile("profile_view_port_up"));
        glSwitch.addChild(createProfile("profile_view_port_down"));
    }

    /**
     * Builds one strip's content: a drawing port bound to the given strip name, holding the avatar
     * and the name, which share a model supplier and a click action derived from the same 'cell'
     * value.
     */
    private GLNodeImpl createProfile(String name) {
        final GLDrawViewPort container = new GLDrawViewPort();

        container.setAttrValue("name", name);

        final ValueSupplier<CellModel> cellModelSupplier = new ValueSupplier<CellModel>() {
            @Override
            public CellModel getValue(GLContext context) {
                // A cell value of 3 looks the model up under '3_cell'; an unset cell becomes
                // 'null_cell' through String.valueOf.
                Object o = container.getAttrValueSupplier("cell").getValue(context);
                return (CellModel) context.getAttribute(String.valueOf(o) + "_cell");
            }
        };

        final ValueSupplier actionSupplier = new ValueSupplier() {
            @Override
            public Object getValue(GLContext context) {
                Object o = container.getAttrValueSupplier("cell").getValue(context);
                // Cell 3 gives the action 'profile_3'; the avatar listener and the name listener
                // both report this same action.
                return "profile_" + String.valueOf(o);
            }
        };
        container.addChild(createAvatar(actionSupplier, cellModelSupplier));
        container.addChild(createName(actionSupplier, cellModelSupplier));

        return container;
    }

    /**
     * Avatar subtree inside the avatar port: a touch listener, then the outline texture, then the
     * switched picture.
     */
    private GLNodeImpl createAvatar(final ValueSupplier actionSupplier, final ValueSupplier<CellModel> cellModelSupplier) {
        return new GLDrawViewPort()
                .addChild(new GLViewPortListener()
                        .setAttrValueSupplier("action", actionSupplier))
                .addChild(createAvatarBorder())
                .addChild(createAvatarIcon(cellModelSupplier))
                .setAttrValue("name", "profile_avatar_view_port");
    }

    /**
     * Draws the fixed outline texture inside the border port.
     */
    private GLNodeImpl createAvatarBorder() {
        return new GLDrawViewPort()
                .addChild(new GLDrawTexture(new StaticValueSupplier<String>("texture_avatar_thumb_outline")))
                .setAttrValue("name", "profile_avatar_border_view_port");
    }

    /**
     * Picture switch; 'stub', 'loading' and 'avatar' pair with the three children in the order
     * they are added below.
     */
    private GLNodeImpl createAvatarIcon(final ValueSupplier<CellModel> cellModelSupplier) {
        final GLSwitch glSwitch = new GLSwitch();
        glSwitch.setAttrValue("caseValues", Arrays.asList("stub", "loading", "avatar"));

        glSwitch.addChild(new GLDrawTexture(new ValueSupplier<String>() {
            @Override
            public String getValue(GLContext context) {
                CellModel cellModel = ((CellModel) cellModelSupplier.getValue(context));
                // A missing model falls back to the PANDA stub; otherwise the stub comes from the
                // user bean when present, or else from the participant id, and its enum name forms
                // the texture key, for example 'texture_PANDA'.
                AvatarStub stub = AvatarStub.PANDA;
                if (cellModel != null) {
                    final UserBean userBean = cellModel.getUserBean();
                    stub = userBean != null ?
                            AvatarStub.getAvatarStub(userBean) :
                            AvatarStub.getAvatarStub(cellModel.getParticipantId());
                }
                return "texture_" + stub.name();
            }
        }));

        // Loading picture: the gray thumbnail in the image port, with the spinner drawn in the
        // smaller spinner port nested inside it.
        final GLNodeImpl textureAvatar = new GLCompositeNodeImpl()
                .addChild(new GLDrawViewPort()
                        .addChild(new GLDrawTexture(new StaticValueSupplier<String>("texture_avatar_thumb_gray")))
                        .addChild(new GLDrawViewPort()
                                .addChild(new GLDrawSpinner())
                                .setAttrValue("name", "profile_avatar_spinner_view_port"))
                        .setAttrValue("name", "profile_avatar_image_view_port")
                );
        glSwitch.addChild(textureAvatar);

        // Loaded picture: the RGB frame program draws '<cell>_texture_avatar', reading the cell
        // through the switch's own 'cell' supplier, so cell 3 gives '3_texture_avatar'.
        final GLNodeImpl drawFrame = new GLDrawFrame()
                .setAttrValue("programFrame", "program_draw_frame_rgb")
                .setAttrValueSupplier("textureFrame", new ValueSupplier() {
                    @Override
                    public Object getValue(GLContext context) {
                        return String.valueOf(glSwitch.getAttrValueSupplier("cell").getValue(context)) + "_texture_avatar";
                    }
                });
        final GLNodeImpl viewPort = new GLDrawViewPort()
                .addChild(drawFrame)
                .setAttrValue("name", "profile_avatar_image_view_port");
        glSwitch.addChild(viewPort);

        // The checks run in order: no model shows the stub, a model without a user bean shows
        // loading, and a user without an avatar id shows the stub; a user with an avatar id shows
        // loading until the avatar image model holds a bitmap, then shows the avatar.
        glSwitch.setAttrValueSupplier("selector", new ValueSupplier<String>() {
            @Override
            public String getValue(GLContext context) {
                final CellModel cellModel = cellModelSupplier.getValue(context);
                if (cellModel == null) {
                    return "stub";
                }
                final UserBean userBean = cellModel.getUserBean();
                if (userBean == null) {
                    return "loading";
                }
                if (userBean.getAvatarId() == null) {
                    return "stub";
                }
                return cellModel.getAvatarImageModel().getBitmap() == null ? "loading" : "avatar";
            }
        });

        return glSwitch;
    }

    /**
     * Name subtree: renders the name into the texture 'texture_user_name', draws that texture, and
     * puts the click port with the shared action on top of it.
     */
    private GLNodeImpl createName(final ValueSupplier actionSupplier, final ValueSupplier<CellModel> cellModelSupplier) {
        return new GLDrawViewPort()
                .addChild(new GLTextTexture()
                        .setAttrValue("name", "texture_user_name")
                        .setAttrValueSupplier("text", new ValueSupplier() {
                            @Override
                            public Object getValue(GLContext context) {
                                final CellModel cellModel = cellModelSupplier.getValue(context);
                                // A missing model or a missing name becomes an empty string, so
                                // the text supplier never returns null.
                                String name = cellModel != null ? cellModel.getName() : null;
                                return name == null ? "" : name;
                            }
                        })
                        .setAttrValue("textAlign", "LEFT")
                        .setAttrValue("canvasAlign", "LEFT")
                        .setAttrValueSupplier("typeface", new ValueSupplier() {
                            @Override
                            public Object getValue(GLContext context) {
                                return context.getAttribute("typeface_bold");
                            }
                        })
                        .setAttrValue("textSize", 13)
                        .setAttrValue("letterSpacing", 0.06)
                        .setAttrValue("shadowRadius", 4))
                .addChild(new GLDrawTexture(new ValueSupplier<String>() {
                    // Draws the texture that the text node above renders into, matched by the
                    // shared name.
                    @Override
                    public String getValue(GLContext context) {
                        return "texture_user_name";
                    }
                }))
                .addChild(new GLDrawViewPort()
                        .addChild(new GLViewPortListener()
                                .setAttrValueSupplier("action", actionSupplier))
                        .setAttrValue("name", "profile_name_click_view_port"))
                .setAttrValue("name", "profile_name_view_port");
    }
}
