/*
 * Shows a picture from a URL in an ImageView through the com.selroza ImageLoader, with
 * ImageHelper's default options unless the caller passes others.
 */
package com.jd.jr.stock.frame.utils.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Network pictures in image views, with the app's display options (ImageHelper's). */
public class ImageUtils {

    /**
     * Both fields are copied from ImageHelper once, when this class loads, so a later reassignment
     * of ImageHelper's fields is not seen here.
     */
    public static DisplayImageOptions defaultOptions = ImageHelper.defaultOptions;
    public static DisplayImageOptions avatarOptions = ImageHelper.defaultHeadOptions;

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, defaultOptions);
    }

    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        com.selroza.frame.utils.image.ImageLoader.displayImage(url, view, options);
    }
}
