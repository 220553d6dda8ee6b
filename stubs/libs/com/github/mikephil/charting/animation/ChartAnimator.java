// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** Grows the y phase from 0 to 1 over an animation; the chart is redrawn at each step. */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) { this.listener = listener; }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            listener.onAnimationUpdate(a);
        });
        animator.start();
    }

    /** The placeholder grows only vertically, so only the y phase is animated. */
    public void animateXY(int durationMillisX, int durationMillisY) { animateY(durationMillisY); }

    public float getPhaseY() { return phaseY; }
}
