/*
 * Builds the conference layout tree once, in the constructor: a switch node holding twelve
 * prebuilt screens, one for each participant count from 1 to 12, followed by a GLMore node
 * wrapping a GLWatermark. Both nodes read the shared participants_count attribute from the
 * GLContext when they are drawn, so changing the count in the context changes the layout without
 * rebuilding the tree. Each screen is a composite of GLVideoTrack nodes, each pairing a cell name
 * with a named view port, plus GLDrawLines nodes that draw slices of one shared lines_buffer by
 * start vertex and vertex count. Screens 2 to 12 use the createTrack and createLine factories,
 * while the one-participant screen builds its track inline.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLMore;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLSwitch;

import java.util.Arrays;
import java.util.List;

/**
 * Switch to render conference screen view, depending on participants count.
 * Also renders watermark.
 */
public class GLConferenceScreen extends GLCompositeNodeImpl {
    public GLConferenceScreen() {
        GLSwitch switchNode = new GLSwitch();
        // Integer[] rather than int[] matters here: Arrays.asList on an int[] would give a
        // one-element List<int[]>, while this gives a List<Integer> of the twelve values. The
        // values are listed in the same order as the children added below, 1 for the first screen
        // through 12 for the last, so keep the two in step when adding a screen.
        Integer[] ouCases = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10 , 11, 12};
        switchNode.addChild(create1ParticipantsScreen());
        switchNode.addChild(create2ParticipantsScreen());
        switchNode.addChild(create3ParticipantsScreen());
        switchNode.addChild(create4ParticipantsScreen());
        switchNode.addChild(create5ParticipantsScreen());
        switchNode.addChild(create6ParticipantsScreen());
        switchNode.addChild(create7ParticipantsScreen());
        switchNode.addChild(create8ParticipantsScreen());
        switchNode.addChild(create9ParticipantsScreen());
        switchNode.addChild(create10ParticipantsScreen());
        switchNode.addChild(create11ParticipantsScreen());
        switchNode.addChild(create12ParticipantsScreen());
        // The selector accepts any Number and converts it with intValue, so an Integer or a Long
        // both work. A missing attribute yields 0, which is not among the case values, and a
        // non-Number value fails the cast with ClassCastException.
        switchNode.setAttrValueSupplier("selector", (glContext) -> {
            Object attr = glContext.getAttribute("participants_count");
            return attr == null ? 0 : ((Number) attr).intValue();
        });
        List<Integer> caseValues = Arrays.asList(ouCases);
        switchNode.setAttrValue("caseValues", caseValues);
        addChild(switchNode);

        // The watermark branch gets min 2 and the same participants_count as its value. Unlike the
        // selector, this supplier passes the attribute through unconverted, so the value is null
        // when the count is unset.
        GLMore more = new GLMore();
        more.addChild(new GLWatermark());
        more.setAttrValue("min", 2);
        more.setAttrValueSupplier("value", (glContext) -> {
            return glContext.getAttribute("participants_count");
        });
        addChild(more);
    }

    private GLNodeImpl create1ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        GLDrawViewPort fill = new GLDrawViewPort();
        fill.addChild(new GLDrawSquare(new StaticValueSupplier<>("blue_area_buffer")));
        // view_port_1_0 is the same port the two-participant screen gives to cell_1, so with one
        // participant that slot is filled with the blue_area_buffer square.
        fill.setAttrValue("name", "view_port_1_0");
        compositeNode.addChild(fill);
        // Only this track sets show_profile, to down; tracks built through createTrack leave it
        // unset.
        compositeNode.addChild(new GLVideoTrack()
                .setAttrValue("cell", "cell_0")
                .setAttrValue("view_port", "view_port_0_1")
                .setAttrValue("show_profile", "down"));
        // Draws vertices 0 to 4 of lines_buffer as a four-segment strip; the two-participant
        // screen draws exactly the same slice.
        compositeNode.addChild(createLine(0, 5));

        return compositeNode;
    }

    private GLNodeImpl create2ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        // Cells are paired with ports per screen, not by index: here cell_1 takes view_port_1_0
        // and cell_0 takes view_port_0_1, the same port cell_0 uses in the one-participant layout.
        compositeNode.addChild(createTrack("cell_1", "view_port_1_0"));
        compositeNode.addChild(createTrack("cell_0", "view_port_0_1"));
        compositeNode.addChild(createLine(0, 5));

        return compositeNode;
    }

    private GLNodeImpl create3ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_0_1"));
        compositeNode.addChild(createTrack("cell_1", "view_port_10_00"));
        compositeNode.addChild(createTrack("cell_2", "view_port_01_00"));

        compositeNode.addChild(createLine(0, 5));
        // createLine(5, 4) covers vertices 5 to 8, continuing right after the 0 to 4 slice; the
        // four-participant screen draws 5 to 11 instead.
        compositeNode.addChild(createLine(5, 4));

        return compositeNode;
    }

    private GLNodeImpl create4ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_00_10"));
        compositeNode.addChild(createTrack("cell_1", "view_port_10_00"));
        compositeNode.addChild(createTrack("cell_2", "view_port_01_00"));
        compositeNode.addChild(createTrack("cell_3", "view_port_00_01"));

        compositeNode.addChild(createLine(0, 5));
        compositeNode.addChild(createLine(5, 7));

        return compositeNode;
    }

    private GLNodeImpl create5ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_00_10"));
        compositeNode.addChild(createTrack("cell_1", "view_port_10_00"));
        // From five participants on, the port names gain a third group. cell_2 to cell_4 use those
        // ports, while cell_0 and cell_1 keep the two-group ports of the four-participant screen.
        compositeNode.addChild(createTrack("cell_2", "view_port_00_01_00"));
        compositeNode.addChild(createTrack("cell_3", "view_port_00_00_01"));
        compositeNode.addChild(createTrack("cell_4", "view_port_01_00_00"));

        // Four slices here: vertices 0 to 2, 14 to 16, 19 to 21 and 5 to 11. Slices may skip
        // vertices and need not be added in ascending order.
        compositeNode.addChild(createLine(0, 3));
        compositeNode.addChild(createLine(14, 3));
        compositeNode.addChild(createLine(19, 3));
        compositeNode.addChild(createLine(5, 7));

        return compositeNode;
    }

    private GLNodeImpl create6ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_00_00_10"));
        compositeNode.addChild(createTrack("cell_1", "view_port_00_10_00"));
        compositeNode.addChild(createTrack("cell_2", "view_port_00_01_00"));
        compositeNode.addChild(createTrack("cell_3", "view_port_00_00_01"));
        compositeNode.addChild(createTrack("cell_4", "view_port_01_00_00"));
        compositeNode.addChild(createTrack("cell_5", "view_port_10_00_00"));

        // The six-participant screen drops the slice starting at 0 and draws 12 to 16, 17 to 21
        // and 5 to 11.
        compositeNode.addChild(createLine(12, 5));
        compositeNode.addChild(createLine(17, 5));
        compositeNode.addChild(createLine(5, 7));

        return compositeNode;
    }

    private GLNodeImpl create7ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_00_00_10"));
        compositeNode.addChild(createTrack("cell_1", "view_port_00_10_00"));
        compositeNode.addChild(createTrack("cell_2", "view_port_00_01_00"));
        compositeNode.addChild(createTrack("cell_3", "view_port_00_00_01"));
        compositeNode.addChild(createTrack("cell_4", "view_port_010_000_000"));
        compositeNode.addChild(createTrack("cell_5", "view_port_100_000_000"));
        compositeNode.addChild(createTrack("cell_6", "view_port_001_000_000"));

        compositeNode.addChild(createLine(12, 5));
        compositeNode.addChild(createLine(17, 5));
        compositeNode.addChild(createLine(22, 3));
        compositeNode.addChild(createLine(29, 3));
        // Vertices 7 to 11, a subset of the 5 to 11 slice drawn by the five- and six-participant
        // screens.
        compositeNode.addChild(createLine(7, 5));

        return compositeNode;
    }

    private GLNodeImpl create8ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_00_00_10"));
        compositeNode.addChild(createTrack("cell_1", "view_port_000_100_000"));
        compositeNode.addChild(createTrack("cell_2", "view_port_000_010_000"));
        compositeNode.addChild(createTrack("cell_3", "view_port_00_00_01"));
        compositeNode.addChild(createTrack("cell_4", "view_port_010_000_000"));
        compositeNode.addChild(createTrack("cell_5", "view_port_100_000_000"));
        compositeNode.addChild(createTrack("cell_6", "view_port_001_000_000"));
        compositeNode.addChild(createTrack("cell_7", "view_port_000_001_000"));

        compositeNode.addChild(createLine(12, 5));
        compositeNode.addChild(createLine(17, 5));
        compositeNode.addChild(createLine(22, 5));
        compositeNode.addChild(createLine(29, 5));
        // createLine(9, 3) covers vertices 9 to 11, a shorter piece of the same region.
        compositeNode.addChild(createLine(9, 3));

        return compositeNode;
    }

    private GLNodeImpl create9ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();
        compositeNode.addChild(createTrack("cell_0", "view_port_000_000_100"));
        compositeNode.addChild(createTrack("cell_1", "view_port_000_100_000"));
        compositeNode.addChild(createTrack("cell_2", "view_port_000_010_000"));
        compositeNode.addChild(createTrack("cell_3", "view_port_000_000_010"));
        compositeNode.addChild(createTrack("cell_4", "view_port_010_000_000"));
        compositeNode.addChild(createTrack("cell_5", "view_port_100_000_000"));
        compositeNode.addChild(createTrack("cell_6", "view_port_001_000_000"));
        compositeNode.addChild(createTrack("cell_7", "view_port_000_001_000"));
        compositeNode.addChild(createTrack("cell_8", "view_port_000_000_001"));

        compositeNode.addChild(createLine(12, 5));
        compositeNode.addChild(createLine(17, 5));
        // With seven vertices each, these draw 22 to 28 and 29 to 35, the longest slices used,
        // shared with the twelve-participant screen.
        compositeNode.addChild(createLine(22, 7));
        compositeNode.addChild(createLine(29, 7));

        return compositeNode;
    }

    private GLNodeImpl create10ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();

        // The ten- and eleven-participant screens use numbered ports, view_port10_N and
        // view_port11_N, instead of grouped names, and map cell_K to port K+1.
        compositeNode.addChild(createTrack("cell_0", "view_port10_1"));
        compositeNode.addChild(createTrack("cell_1", "view_port10_2"));
        compositeNode.addChild(createTrack("cell_2", "view_port10_3"));
        compositeNode.addChild(createTrack("cell_3", "view_port10_4"));
        compositeNode.addChild(createTrack("cell_4", "view_port10_5"));
        compositeNode.addChild(createTrack("cell_5", "view_port10_6"));
        compositeNode.addChild(createTrack("cell_6", "view_port10_7"));
        compositeNode.addChild(createTrack("cell_7", "view_port10_8"));
        compositeNode.addChild(createTrack("cell_8", "view_port10_9"));
        compositeNode.addChild(createTrack("cell_9", "view_port10_10"));

        // Six single-segment lines: each createLine(n, 2) joins vertices n and n+1, here for the
        // pairs from 46 to 57.
        compositeNode.addChild(createLine(46, 2));
        compositeNode.addChild(createLine(48, 2));
        compositeNode.addChild(createLine(50, 2));
        compositeNode.addChild(createLine(52, 2));
        compositeNode.addChild(createLine(54, 2));
        compositeNode.addChild(createLine(56, 2));

        return compositeNode;
    }

    private GLNodeImpl create11ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();

        compositeNode.addChild(createTrack("cell_0", "view_port11_1"));
        compositeNode.addChild(createTrack("cell_1", "view_port11_2"));
        compositeNode.addChild(createTrack("cell_2", "view_port11_3"));
        compositeNode.addChild(createTrack("cell_3", "view_port11_4"));
        compositeNode.addChild(createTrack("cell_4", "view_port11_5"));
        compositeNode.addChild(createTrack("cell_5", "view_port11_6"));
        compositeNode.addChild(createTrack("cell_6", "view_port11_7"));
        compositeNode.addChild(createTrack("cell_7", "view_port11_8"));
        compositeNode.addChild(createTrack("cell_8", "view_port11_9"));
        compositeNode.addChild(createTrack("cell_9", "view_port11_10"));
        compositeNode.addChild(createTrack("cell_10", "view_port11_11"));

        // Same pattern as the ten-participant screen, on vertices 58 to 69. These are the highest
        // indices used, so lines_buffer must hold at least 70 vertices, which is 1400 bytes at the
        // 20-byte stride of GLDrawLines.
        compositeNode.addChild(createLine(58, 2));
        compositeNode.addChild(createLine(60, 2));
        compositeNode.addChild(createLine(62, 2));
        compositeNode.addChild(createLine(64, 2));
        compositeNode.addChild(createLine(66, 2));
        compositeNode.addChild(createLine(68, 2));

        return compositeNode;
    }

    private GLNodeImpl create12ParticipantsScreen() {
        GLCompositeNodeImpl compositeNode = new GLCompositeNodeImpl();

        compositeNode.addChild(createTrack("cell_0", "view_port_000_000_000_100"));
        compositeNode.addChild(createTrack("cell_1", "view_port_000_000_100_000"));
        compositeNode.addChild(createTrack("cell_2", "view_port_000_000_010_000"));
        compositeNode.addChild(createTrack("cell_3", "view_port_000_000_000_010"));
        compositeNode.addChild(createTrack("cell_4", "view_port_010_000_000_000"));
        compositeNode.addChild(createTrack("cell_5", "view_port_100_000_000_000"));
        compositeNode.addChild(createTrack("cell_6", "view_port_001_000_000_000"));
        compositeNode.addChild(createTrack("cell_7", "view_port_000_010_000_000"));
        compositeNode.addChild(createTrack("cell_8", "view_port_000_001_000_000"));
        compositeNode.addChild(createTrack("cell_9", "view_port_000_100_000_000"));
        compositeNode.addChild(createTrack("cell_10", "view_port_000_000_001_000"));
        compositeNode.addChild(createTrack("cell_11", "view_port_000_000_000_001"));

        // Reuses slices from smaller screens, 0 to 4 and 22 to 35, and adds 36 to 40 and 41 to 45,
        // which lie just below the ten-participant range that starts at 46.
        compositeNode.addChild(createLine(36, 5));
        compositeNode.addChild(createLine(0, 5));
        compositeNode.addChild(createLine(41, 5));
        compositeNode.addChild(createLine(22, 7));
        compositeNode.addChild(createLine(29, 7));

        return compositeNode;
    }

    /**
     * Wraps the fixed start vertex and vertex count in StaticValueSupplier, so GLDrawLines sees
     * constants. A GL line strip of count vertices draws count minus one segments, so count must
     * be at least 2 for anything to appear.
     */
    private GLDrawLines createLine(int start, int count) {
        return new GLDrawLines(new StaticValueSupplier<>(start), new StaticValueSupplier<>(count));
    }

    /**
     * Sets only cell and view_port; both are plain names resolved elsewhere. setAttrValue returns
     * the node, which allows the chained calls and the direct return.
     */
    private GLNodeImpl createTrack(String cell, String viewPort) {
        return new GLVideoTrack().setAttrValue("cell", cell).setAttrValue("view_port", viewPort);
    }
}
