package com.rennenor.videochat.ui.room.presentation;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimProbeTest {
    @Test
    public void probe() throws Exception {
        long[] end = {0};
        ValueAnimator a = ValueAnimator.ofFloat(0, 1);
        a.setDuration(5000);
        a.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator x) { end[0] = SystemClock.uptimeMillis(); }
        });
        long start = SystemClock.uptimeMillis();
        a.start();
        for (int i = 0; i < 400 && end[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (i < 3) System.out.println("PROBE frame " + Choreographer.getInstance().getFrameTime() + " up " + SystemClock.uptimeMillis() + " val " + a.getAnimatedValue());
        }
        System.out.println("PROBE start " + start + " end " + end[0]);
    }
}
