package com.selroza.frame.widget.recycler;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages beside the current one shrink to minScale (and fade, unless fading is off) as they move away. */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    private final float minScale;
    private boolean fadeEnabled = true;

    public ViewPagerTransformer(float minScale) {
        this.minScale = minScale;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(fadeEnabled ? 1f - 0.5f * away : 1f);
    }
}
