package com.jd.jr.stock.frame.widget.banner.listener;

/** Told which image of a Banner was clicked (its index in the list given to setImages). */
public interface OnBannerClickListener {

    void onBannerClick(int position);
}
