/*
 * Plays a squeeze-and-rebound pulse on a view through the YoYo library after a configured delay.
 * startAnimation keeps the handle that YoYo returns so stopAnimation can stop and clear it.
 * Calling stopAnimation before any start does nothing.
 */
package com.rennenor.videochat.ui.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;

public class ButtonBubbleAnimator {
	private final View view;

	private final int delay;

	private YoYo.YoYoString yoYoString;

	public ButtonBubbleAnimator(View view, int delay) {
		this.view = view;
		this.delay = delay;
	}

	public void startAnimation() {
		yoYoString = YoYo.with(new BaseViewAnimator() {
			@Override
			protected void prepare(View target) {
				// Both axes scale together through 75%, 95% and 85%, then back to full size, over
				// the 1000 ms duration.
				getAnimatorAgent().playTogether(
						ObjectAnimator.ofFloat(target, "scaleX", 1, 0.75f, 0.95f, 0.85f, 1),
						ObjectAnimator.ofFloat(target, "scaleY", 1, 0.75f, 0.95f, 0.85f, 1)
				);
			}
		})
		.duration(1000)
		.delay(delay)
		.repeatMode(ValueAnimator.REVERSE)
		.repeat(0)
		.pivot(Float.MAX_VALUE, Float.MAX_VALUE)
		.playOn(view);
	}

	public void stopAnimation() {
		if (yoYoString != null) {
			yoYoString.stop();
			yoYoString = null;
		}
	}
}
