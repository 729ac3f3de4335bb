/*
 * Implements every callback of the nineoldandroids Animator.AnimatorListener with an empty body,
 * so a subclass overrides only the animation events it needs.
 */
package com.ralvilin.android.util;

import com.nineoldandroids.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
