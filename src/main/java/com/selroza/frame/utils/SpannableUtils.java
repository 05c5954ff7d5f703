package com.selroza.frame.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: a string in a given pixel size and colour, and text appended to a builder
 * under one span.
 */
public class SpannableUtils {

    /** The whole text in textSize (px) and color. */
    public static SpannableString getSizeColorSpan(String text, int textSize, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString createSpannable(String text, int textSize, int color) {
        return getSizeColorSpan(text, textSize, color);
    }

    /** Appends text with what spanning just the appended part. */
    public static void append(SpannableStringBuilder builder, CharSequence text, Object what, int flags) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(what, start, builder.length(), flags);
    }

    public static void applySpan(SpannableStringBuilder builder, CharSequence text, Object what, int flags) {
        append(builder, text, what, flags);
    }
}
