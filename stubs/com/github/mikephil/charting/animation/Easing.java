/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad;

        TimeInterpolator interpolator() {
            switch (this) {
                case EaseInQuad: return t -> t * t;
                case EaseOutQuad: return t -> -t * (t - 2f);
                case EaseInOutQuad: return t -> t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
                default: return t -> t;
            }
        }
    }
}
