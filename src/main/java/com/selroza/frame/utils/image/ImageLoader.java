/*
 * Static front for Universal Image Loader's single shared instance. All the display variants end
 * in the three-argument displayImage, with either DEFAULT_OPTIONS or the caller's options. The
 * option builders hand the placeholder, and any radius, to ImageHelper.
 */
package com.selroza.frame.utils.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Shows pictures from the network in image views (Universal Image Loader, once it is set up). */
public class ImageLoader {

    /**
     * Pictures are cached both in memory and on disk. Every constant below and every mutable field
     * starts as this same instance, so assigning a new value to a field does not change the
     * constants.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    public static final DisplayImageOptions PICTURE_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions AVATAR_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions HEAD_OPTIONS = DEFAULT_OPTIONS;
    public static DisplayImageOptions defaultOptions = DEFAULT_OPTIONS;
    public static DisplayImageOptions avatarOptions = AVATAR_OPTIONS;
    public static DisplayImageOptions displayOptions = DEFAULT_OPTIONS;

    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Returns quietly with nothing shown when there is no view, when the address is null or
        // empty, or before the shared loader is set up. A request made too early is dropped, not
        // queued.
        if (view == null || url == null || url.length() == 0 || !loader.isInited()) return;
        // Null options fall back to DEFAULT_OPTIONS, so a caller may pass null and still get
        // caching.
        loader.displayImage(url, view, options == null ? DEFAULT_OPTIONS : options);
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, DEFAULT_OPTIONS);
    }

    public static void display(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options);
    }

    public static void displayImageWithOptions(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options);
    }

    public static void load(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    /** Frees the memory cache. */
    public static void release() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Skipped before the loader is set up, so release may be called at any time.
        if (loader.isInited()) loader.clearMemoryCache();
    }

    /** Options showing the given picture while loading, for an empty address and on failure. */
    public static DisplayImageOptions buildOptions(int placeholderResId) {
        return com.jd.jr.stock.frame.utils.image.ImageHelper.buildDisplayOptions(placeholderResId);
    }

    public static DisplayImageOptions createOptions(int placeholderResId) {
        return buildOptions(placeholderResId);
    }

    /** As buildOptions, the picture's corners rounded by the radius. */
    public static DisplayImageOptions createDisplayOptions(int placeholderResId, int radius) {
        return com.jd.jr.stock.frame.utils.image.ImageHelper.buildRoundedOptions(placeholderResId, radius);
    }
}
