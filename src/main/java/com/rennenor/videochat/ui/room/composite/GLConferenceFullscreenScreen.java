/*
 * Builds the node tree for the fullscreen conference layout, where each video node is given a cell
 * key and a named viewport. The local user's cell_0 is added unconditionally; below it, a GLLess
 * branch with threshold 6 holds a layout using big viewports, and a GLMore branch with threshold 7
 * holds one with up to eleven remote cells. Both branches compare against the participants_count
 * attribute. Inside each branch, nested GLMore nodes add one cell per level, so a cell sits inside
 * every level before it.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLLess;
import com.ralvilin.android.opengl.impl.GLMore;
import com.ralvilin.android.opengl.impl.GLNodeImpl;

public class GLConferenceFullscreenScreen extends GLCompositeNodeImpl {

  public GLConferenceFullscreenScreen() {
    // A missing count reads as 0, and the value is read as a Number because setParticipantsCount
    // stores it as a double.
    ValueSupplier<Integer> participantsSupplier = context -> {
      Object value = context.getAttribute("participants_count");
      return value == null ? 0 : ((Number) value).intValue();
    };

    // Added first and outside every count comparison, so the local cell is in the tree whatever
    // the participant count.
    addChild(createLocalVideoTrack());
    addChild(new GLLess(
            participantsSupplier,
            new StaticValueSupplier(6))
            .addChild(createBigRowParticipants(participantsSupplier)));

    addChild(new GLMore(
            new StaticValueSupplier(6 + 1),
            participantsSupplier)
            .addChild(createSmallRowsParticipants(participantsSupplier)));
  }

  /**
   * Only the local track gets show_profile, set to up; remote tracks built by createTrack leave it
   * unset.
   */
  private GLNodeImpl createLocalVideoTrack() {
    return new GLVideoTrack()
            .setAttrValue("cell", "cell_0")
            .setAttrValue("view_port", "view_port_1")
            .setAttrValue("show_profile", "up");
  }

  /**
   * The threshold for cell_k is k + 1, the count of cell_0 plus cells 1 through k; e.g. cell_3
   * sits under threshold 4, the local user plus three others.
   */
  private GLNodeImpl createBigRowParticipants(ValueSupplier<Integer> participantsSupplier) {
    // cell_1 uses the plain view_port_fullscreen_1, the same viewport the other branch gives it,
    // while cells 2 to 5 use the big_ variants.
    return new GLMore(
        new StaticValueSupplier(1 + 1),
        participantsSupplier)
        .addChild(createTrack("cell_1", "view_port_fullscreen_1"))
        .addChild(new GLMore(
            new StaticValueSupplier(2 + 1),
            participantsSupplier)
            .addChild(createTrack("cell_2", "view_port_fullscreen_big_2"))
            .addChild(new GLMore(
                new StaticValueSupplier(3 + 1),
                participantsSupplier)
                .addChild(createTrack("cell_3", "view_port_fullscreen_big_3"))
                .addChild(new GLMore(
                    new StaticValueSupplier(4 + 1),
                participantsSupplier)
                    .addChild(createTrack("cell_4", "view_port_fullscreen_big_4"))
                    .addChild(new GLMore(
                            new StaticValueSupplier(5 + 1),
                    participantsSupplier)
                        .addChild(createTrack("cell_5", "view_port_fullscreen_big_5")))
                )));
  }

  /**
   * Cells 1 to 6 are added without their own comparisons because this branch's threshold of 7 is
   * already the count for cell_0 through cell_6; cells 7 to 11 keep the k + 1 nesting with
   * thresholds 8 to 12.
   */
  private GLNodeImpl createSmallRowsParticipants(ValueSupplier<Integer> participantsSupplier) {
    return new GLCompositeNodeImpl()
        .addChild(createTrack("cell_1", "view_port_fullscreen_1"))
        .addChild(createTrack("cell_2", "view_port_fullscreen_2"))
        .addChild(createTrack("cell_3", "view_port_fullscreen_3"))
        .addChild(createTrack("cell_4", "view_port_fullscreen_4"))
        .addChild(createTrack("cell_5", "view_port_fullscreen_5"))
        .addChild(createTrack("cell_6", "view_port_fullscreen_6"))
        .addChild(new GLMore(
            new StaticValueSupplier(1 + 7),
            participantsSupplier)
            .addChild(createTrack("cell_7", "view_port_fullscreen_7"))
            .addChild(new GLMore(
                new StaticValueSupplier(2 + 7),
                participantsSupplier)
                .addChild(createTrack("cell_8", "view_port_fullscreen_8"))
                .addChild(new GLMore(
                    new StaticValueSupplier(3 + 7),
            participantsSupplier)
                    .addChild(createTrack("cell_9", "view_port_fullscreen_9"))
                    .addChild(new GLMore(
                        new StaticValueSupplier(4 + 7),
                participantsSupplier)
                        .addChild(createTrack("cell_10", "view_port_fullscreen_10"))
                        .addChild(new GLMore(
                            new StaticValueSupplier(5 + 7),
            participantsSupplier)
                            .addChild(createTrack("cell_11",
                    "view_port_fullscreen_11")))))));
  }

  /**
   * Remote track node without show_profile; cellKey uses the same cell_<index> prefix that
   * ContextModelImpl puts on keys such as cell_3_track and cell_3_image.
   */
  private GLNodeImpl createTrack(String cellKey, String viewport) {
    return new GLVideoTrack()
            .setAttrValue("cell", cellKey)
            .setAttrValue("view_port", viewport);
  }
}
