/*
 * Cubic easing curves: each method maps time t within duration d to a value that starts at b and
 * reaches b + c at t = d.
 */
package com.ralvilin.android.ui.widget.zoom.easing;

public class Cubic implements Easing {
    @Override
    public double easeIn(double t, double b, double c, double d) {
        return c * (t /= d) * t * t + b;
    }

    @Override
    public double easeOut(double t, double b, double c, double d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // Splits the duration in half: the value accelerates to b + c/2, then decelerates to b +
        // c.
        if ((t /= d / 2.0) < 1) return c / 2.0 * t * t * t + b;
        return c / 2.0 * ((t -= 2.0) * t * t + 2.0) + b;
    }
}
