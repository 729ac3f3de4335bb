/*
 * Reads viewport placement attributes, builds a ViewPort from them and stores it in the GLContext
 * under the node's name attribute; dispose removes it again. ViewPort.buildPort turns those
 * settings into a pixel Rect inside a parent Rect. It converts each edge and size from its unit
 * with getMetricValue, then fills in unknown values from the others over repeated passes until all
 * four edges are known. init must run before dispose, because dispose removes the key that init
 * read into the name field.
 */
package com.ralvilin.android.opengl.impl;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ralvilin.android.opengl.GLContext;

public class GLViewPortNew extends GLNodeImpl {

    private String name;

    @Override
    public void init(GLContext context) {
        name = getStringAttribute(context, "name");
        PortBuilder port = new ViewPort(
                getNumberAttribute(context, "left"),
                getMetricAttribute(context, "leftMetric"),

                getNumberAttribute(context, "width"),
                getMetricAttribute(context, "widthMetric"),
                getNumberAttribute(context, "widthAlign"),

                getNumberAttribute(context, "right"),
                getMetricAttribute(context, "rightMetric"),

                getNumberAttribute(context, "top"),
                getMetricAttribute(context, "topMetric"),

                getNumberAttribute(context, "height"),
                getMetricAttribute(context, "heightMetric"),
                getNumberAttribute(context, "heightAlign"),

                getNumberAttribute(context, "bottom"),
                getMetricAttribute(context, "bottomMetric")
        );
        // Other code reads the builder back from the context by this key. A second viewport node
        // with the same name uses the same key.
        context.setAttribute(name, port);
    }

    @Override
    public void dispose(GLContext context) {
        context.removeAttribute(name);
    }

    /**
     * A null string means relativeParent. Any other text must match a Metric constant exactly,
     * because Enum.valueOf throws IllegalArgumentException otherwise.
     */
    private ViewPort.Metric getMetricAttribute(GLContext context, String name) {
        String attr = getStringAttribute(context, name);
        return attr == null ? ViewPort.Metric.relativeParent : ViewPort.Metric.valueOf(attr);
    }

    public static class ViewPort implements PortBuilder {

        /**
         * dependsFromOther marks the units that scale the perpendicular size (width from height,
         * or height from width). getMetricValue can only resolve these once that size is known.
         */
        public enum Metric {
            pixels, dpi, relativeParent, relativeOther(true), relativeSurfaceForWidth(true), relativeSurfaceForHeight(true);

            final boolean dependsFromOther;

            Metric() {
                this.dependsFromOther = false;
            }

            Metric(boolean dependsFromOther) {
                this.dependsFromOther = dependsFromOther;
            }
        }

        /**
         * A null Number means the attribute is unset, and buildPort derives that value from the
         * others. left and top are offsets inward from the parent's left and top edges, right and
         * bottom are offsets inward from its right and bottom edges, and the Align values are
         * fractions of the size.
         */
        private final Number left;
        private final Metric leftMetric;
        private final Number width;
        private final Metric widthMetric;
        private final Number widthAlign;
        private final Number right;
        private final Metric rightMetric;
        private final Number top;
        private final Metric topMetric;
        private final Number height;
        private final Metric heightMetric;
        private final Number heightAlign;
        private final Number bottom;
        private final Metric bottomMetric;

        public ViewPort(Number left,
                        Metric leftMetric,
                        Number width,
                        Metric widthMetric,
                        Number widthAlign,
                        Number right,
                        Metric rightMetric,
                        Number top,
                        Metric topMetric,
                        Number height,
                        Metric heightMetric,
                        Number heightAlign,
                        Number bottom,
                        Metric bottomMetric) {
            this.left = left;
            this.leftMetric = leftMetric;

            this.width = width;
            this.widthMetric = widthMetric;
            this.widthAlign = widthAlign;

            this.right = right;
            this.rightMetric = rightMetric;

            this.top = top;
            this.topMetric = topMetric;

            this.height = height;
            this.heightMetric = heightMetric;
            this.heightAlign = heightAlign;

            this.bottom = bottom;
            this.bottomMetric = bottomMetric;
        }

        @Override
        public Rect buildPort(GLContext context, Rect parent) {
            DisplayMetrics displayMetrics = context.getAndroidContext().getResources().getDisplayMetrics();

            // -1 is the sentinel for a value not yet computed, and the loop condition tests only
            // for it.
            int viewLeft = -1, viewTop = viewLeft, viewRight = viewLeft, viewBottom = viewLeft, viewWidth = viewLeft, viewHeight = viewLeft;

            // Each pass resolves whatever its inputs now allow, so a value that needs the other
            // axis is picked up on a later pass. The loop stops only when all four edges are set,
            // so each axis needs attributes that fix both of its edges.
            while (viewLeft == -1 || viewRight == -1 || viewTop == -1 || viewBottom == -1) {

                // horizontal
                if (viewLeft == -1) {
                    if (left != null) {
                        // Edges pass 0 as the other length, so a dependsFromOther unit is not
                        // deferred here and relativeOther gives 0.
                        viewLeft = parent.left + getMetricValue(context, displayMetrics, leftMetric, left.floatValue(), parent.width(), 0);
                    } else if (viewRight > -1 && viewWidth > -1) {
                        // widthAlign pushes the anchored right edge outward by that fraction of
                        // the width. With a parent spanning 0..1000, right 0.1 and width 0.5 (both
                        // relativeParent), viewRight is 900 and the width is 500; widthAlign 0.5
                        // moves viewRight to 1150, so viewLeft becomes 650 and the port is centred
                        // on 900.
                        if (widthAlign != null)
                            viewRight += Math.round(viewWidth * widthAlign.floatValue());

                        viewLeft = viewRight - viewWidth;
                    }
                }

                if (viewRight == -1) {
                    if (right != null) {
                        viewRight = parent.right - getMetricValue(context, displayMetrics, rightMetric, right.floatValue(), parent.width(), 0);
                    } else if (viewLeft > -1 && viewWidth > -1) {
                        // This is the mirror case: left 0.1 and width 0.5 give viewLeft 100, and
                        // widthAlign 0.5 moves it to -150, so viewRight becomes 350 and the port
                        // is centred on 100.
                        if (widthAlign != null)
                            viewLeft -= Math.round(viewWidth * widthAlign.floatValue());

                        viewRight = viewLeft + viewWidth;
                    }
                }

                if (viewWidth == -1) {
                    if (width != null) {
                        // viewHeight is the other length, so relativeOther waits for the height.
                        // With a 500-pixel parent, height 0.5 gives 250, and width 2 then gives
                        // 500 on the next pass.
                        viewWidth = getMetricValue(context, displayMetrics, widthMetric, width.floatValue(), parent.width(), viewHeight);
                    } else if (viewLeft > -1 && viewRight > -1) {
                        viewWidth = viewRight - viewLeft;
                    }
                }

                // vertical

                if (viewTop == -1) {
                    if (top != null) {
                        viewTop = parent.top + getMetricValue(context, displayMetrics, topMetric, top.floatValue(), parent.height(), 0);
                    } else if (viewBottom > -1 && viewHeight > -1) {
                        if (heightAlign != null)
                            viewBottom += Math.round(viewHeight * heightAlign.floatValue());

                        viewTop = viewBottom - viewHeight;
                    }
                }

                if (viewBottom == -1) {
                    if (bottom != null) {
                        viewBottom = parent.bottom - getMetricValue(context, displayMetrics, bottomMetric, bottom.floatValue(), parent.height(), 0);
                    } else if (viewTop > -1 && viewHeight > -1) {
                        if (heightAlign != null)
                            viewTop -= Math.round(viewHeight * heightAlign.floatValue());

                        viewBottom = viewTop + viewHeight;
                    }
                }

                if (viewHeight == -1) {
                    if (height != null) {
                        viewHeight = getMetricValue(context, displayMetrics, heightMetric, height.floatValue(), parent.height(), viewWidth);
                    } else if (viewTop > -1 && viewBottom > -1) {
                        viewHeight = viewBottom - viewTop;
                    }
                }

            }

            return new Rect(viewLeft, viewTop, viewRight, viewBottom);
        }

        /**
         * relativeParent scales the parent length, dpi uses Android's density-independent
         * conversion (10 at density 2.0 gives 20), and pixels just rounds the value. The surface
         * units scale the other length by the surface aspect ratio: on a 1920x1080 surface with
         * other length 250 and value 1, relativeSurfaceForWidth gives round(250 * 1920 / 1080) =
         * 444.
         */
        private static int getMetricValue(GLContext context, DisplayMetrics displayMetrics, Metric metric, float value, int parentLength, int otherLength) {
            // Returning -1 tells buildPort that the value is still unknown.
            if (metric.dependsFromOther && otherLength == -1) {
                return -1;
            }

            switch (metric) {
                case relativeParent:
                    return Math.round(value * parentLength);
                case dpi:
                    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics));
                case pixels:
                    return Math.round(value);
                case relativeOther:
                    return Math.round(value * otherLength);
                case relativeSurfaceForWidth:
                    return Math.round(value * otherLength * context.getSurfaceWidth() / context.getSurfaceHeight());
                case relativeSurfaceForHeight:
                    return Math.round(value * otherLength * context.getSurfaceHeight() / context.getSurfaceWidth());
            }

            throw new IllegalArgumentException(metric.name());
        }

    }

}
