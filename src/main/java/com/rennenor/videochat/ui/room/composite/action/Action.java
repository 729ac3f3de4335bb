package com.rennenor.videochat.ui.room.composite.action;

import android.graphics.Rect;

/**
 * A gesture on the composite surface and the listener view ports it hit. Only a fling has an end
 * target.
 */
public class Action {

    public enum Type {
        singleTap, longPress, doubleClick, fling
    }

    public final Type type;
    public final Target startTarget;
    public final Target endTarget;

    public Action(Type type, Target target) {
        this(type, target, null);
    }

    public Action(Type type, Target startTarget, Target endTarget) {
        this.type = type;
        this.startTarget = startTarget;
        this.endTarget = endTarget;
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", startTarget=" + startTarget + ", endTarget=" + endTarget + '}';
    }

    /**
     * A point in surface pixels, the action of the listener under it with any "_cell_<n>" suffix
     * split off into cellNum, and that listener's view port.
     */
    public static class Target {
        public final float x;
        public final float y;
        public final Object action;
        public final Rect viewPort;
        public final Integer cellNum;

        public Target(float x, float y, Object action, Rect viewPort, Integer cellNum) {
            this.x = x;
            this.y = y;
            this.action = action;
            this.viewPort = viewPort;
            this.cellNum = cellNum;
        }

        @Override
        public String toString() {
            return "Target{x=" + x + ", y=" + y + ", action=" + action + ", viewPort=" + viewPort
                    + ", cellNum=" + cellNum + '}';
        }
    }
}
