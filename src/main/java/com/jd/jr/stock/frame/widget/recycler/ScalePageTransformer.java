package com.jd.jr.stock.frame.widget.recycler;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages beside the current one shrink to minScale (and fade, unless fade is off) as they move away. */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private final float minScale;
    protected boolean fade;

    public ScalePageTransformer(float minScale) {
        this(minScale, true);
    }

    public ScalePageTransformer(float minScale, boolean fade) {
        this.minScale = minScale;
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) page.setAlpha(1f - 0.5f * away);
    }
}
