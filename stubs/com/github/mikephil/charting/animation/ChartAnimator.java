/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** The share of the data drawn along x and y (phase 0..1), moved from 0 to 1 by an animation. */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setInterpolator(easing.interpolator());
        a.setDuration(durationMillis);
        a.addUpdateListener(animation -> mPhaseY = (Float) animation.getAnimatedValue());
        if (mListener != null) a.addUpdateListener(mListener);
        a.start();
    }

    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(animation -> mPhaseX = (Float) animation.getAnimatedValue());
        if (mListener != null) a.addUpdateListener(mListener);
        a.start();
    }

    public float getPhaseY() { return mPhaseY; }
    public float getPhaseX() { return mPhaseX; }
    public void setPhaseY(float phase) { mPhaseY = phase; }
    public void setPhaseX(float phase) { mPhaseX = phase; }
}
