package com.jd.jr.stock.frame.widget.recycler;

import android.view.View;

/** Puts a recycled list item back as it was before an item animation. */
public class AnimationHelper {

    public static void clear(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
    }
}
