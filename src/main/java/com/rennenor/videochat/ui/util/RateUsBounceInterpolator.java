/*
 * Damped oscillation 1 - e^(-t/amplitude) * cos(frequency * t): it is 0 at t 0, settles toward 1,
 * and overshoots while the cosine is negative.
 */
package com.rennenor.videochat.ui.util;

import android.view.animation.Interpolator;

public class RateUsBounceInterpolator implements Interpolator {
	private double mAmplitude;
	private double mFrequency;

	public RateUsBounceInterpolator(double amplitude, double frequency) {
		mAmplitude = amplitude;
		mFrequency = frequency;
	}

	public float getInterpolation(float time) {
		return (float) (-1.0 * Math.pow(Math.E, -time / mAmplitude) *
				Math.cos(mFrequency * time) + 1.0);
	}
}
