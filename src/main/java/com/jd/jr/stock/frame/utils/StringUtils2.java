package com.jd.jr.stock.frame.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Text checks plus HTML texts (titles with highlight tags) and view backgrounds. */
public class StringUtils2 {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /** A value the server sent blank or as "null" (the page shows "--" for it). */
    public static boolean isEmptyValue(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static String defaultIfEmpty(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String getOrDefault(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String valueOrDefault(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String formatPercent(String s, String pattern) {
        return StringUtils.format(s, pattern);
    }

    /** The HTML text (for instance a title with &lt;em&gt; around the searched word) as styled text. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    public static Spanned parseHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned parseHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(html == null ? "" : html, imageGetter, tagHandler);
    }

    public static Spanned format(String html) {
        return fromHtml(html);
    }

    public static Spanned formatText(String html) {
        return fromHtml(html);
    }

    public static Spanned toDisplayText(String html) {
        return fromHtml(html);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Shows the animation in the image view and starts it. */
    public static void setDrawable(ImageView view, AnimationDrawable drawable) {
        view.setImageDrawable(drawable);
        drawable.start();
    }

    /** Applies a text appearance style to the view (the context is the one the style resolves in). */
    public static void setTextAppearance(android.content.Context context, TextView view, int styleId) {
        view.setTextAppearance(context, styleId);
    }
}
