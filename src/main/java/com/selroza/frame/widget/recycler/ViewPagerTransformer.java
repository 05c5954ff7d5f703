package com.selroza.frame.widget.recycler;

import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;

/** Frame's page transformer under the name the com.selroza callers use; fading can be switched off later. */
public class ViewPagerTransformer extends ScalePageTransformer {

    public ViewPagerTransformer(float minScale) {
        super(minScale);
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fade = fadeEnabled;
    }
}
