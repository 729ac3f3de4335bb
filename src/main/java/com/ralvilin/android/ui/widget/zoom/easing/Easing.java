/*
 * Contract for easing curves that turn elapsed time within a duration into an interpolated value.
 */
package com.ralvilin.android.ui.widget.zoom.easing;

public interface Easing {
    public double easeIn(double time, double begin, double end, double duration);

    public double easeOut(double time, double begin, double end, double duration);

    public double easeInOut(double time, double begin, double end, double duration);
}
