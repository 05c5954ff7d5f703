package com.jd.jr.stock.frame.widget.banner.loader;

import android.widget.ImageView;

import com.jd.jr.stock.frame.utils.image.ImageHelper;

/** Loads a banner image (its URL) into the page's ImageView through the app's image cache. */
public class BannerImageLoader {

    public void displayImage(String url, ImageView imageView) {
        ImageHelper.displayImage(url, imageView);
    }
}
