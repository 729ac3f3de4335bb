/*
 * Fades one view in or out by animating its alpha, and tracks whether a fade is running and in
 * which direction so repeated or reversed requests behave sensibly. toggleVisibility and both
 * setVisible overloads all lead into the three-argument setVisible. That method either snaps alpha
 * and visibility at once or starts a ValueAnimator whose listeners update alpha, visibility and
 * the shared state fields.
 */
package com.rennenor.videochat.ui.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.ralvilin.android.util.SimpleAnimatorListener;

public class AlphaVisibilityController {
	private static final long ANIMATION_DURATION = 250L;

	private static final float TRANSPARENT = 0f;
	private static final float OPAQUE = 1f;

	private final View view;

	private Animator currentAnimation;

	private State state = State.IDLE;

	public AlphaVisibilityController(View view) {
		this.view = view;
	}

	public void toggleVisibility(boolean animated) {
		// When idle, the current visibility decides the direction; during a fade the request
		// reverses it, so a toggle during a fade-out fades back in.
		if (state == State.IDLE)
			setVisible(view.getVisibility() != View.VISIBLE, animated);
		else
			setVisible(state == State.ANIMATING_OUT, animated);
	}

	public void setVisible(boolean visible, boolean animated) {
		setVisible(visible, animated, ANIMATION_DURATION);
	}

	public void setVisible(final boolean visible, boolean animated, long animDuration) {
		// The immediate path leaves state IDLE with visibility already matching, so one of the
		// early returns further down always ends the call.
		if (!animated) {
			cancelAnimation();
			state = State.IDLE;

			ViewHelper.setAlpha(view, visible ? OPAQUE : TRANSPARENT);
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		// A request in the direction already fading is ignored, which keeps the running animation
		// instead of restarting its full duration.
		if ((state == State.ANIMATING_IN) && visible)
			return;

		if ((state == State.ANIMATING_OUT) && !visible)
			return;

		cancelAnimation();

		float toAlpha = visible ? OPAQUE : TRANSPARENT;
		if (visible && (view.getVisibility() == View.VISIBLE) && (state == State.IDLE)) {
			ViewHelper.setAlpha(view, toAlpha);
			state = State.IDLE;
			return;
		}
		if (!visible && (view.getVisibility() != View.VISIBLE)) {
			ViewHelper.setAlpha(view, toAlpha);
			state = State.IDLE;
			return;
		}

		// Starting from the current alpha keeps a reversal continuous: a fade-out reversed at
		// alpha 0.4 animates from 0.4 to 1.
		ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), toAlpha);
		animator.setDuration(animDuration);
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The view is made visible even for a fade-out so the alpha change can be seen,
				// and the direction is recorded for the checks in setVisible.
				view.setVisibility(View.VISIBLE);
				state = visible ? State.ANIMATING_IN : State.ANIMATING_OUT;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// An end callback from a superseded animator must not reset state or hide the view
				// for the fade now running.
				if (animation != currentAnimation)
					return;
				currentAnimation = null;
				state = State.IDLE;
				// INVISIBLE rather than GONE, so the faded view keeps its layout space.
				if (!visible)
					view.setVisibility(View.INVISIBLE);
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewHelper.setAlpha(view, (Float) animation.getAnimatedValue());
				view.invalidate();
			}
		});
		currentAnimation = animator;
		animator.start();
	}

	private void cancelAnimation() {
		if (currentAnimation != null) {
			// Cleared before cancel, so the cancelled fade's end callback leaves state alone.
			Animator animation = currentAnimation;
			currentAnimation = null;
			animation.cancel();
		}
	}

	private static enum State {
		IDLE,
		ANIMATING_IN,
		ANIMATING_OUT
	}
}
