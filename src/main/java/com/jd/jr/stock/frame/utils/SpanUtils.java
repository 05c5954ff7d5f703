/*
 * Helpers that style part of a text: one appends text together with a span, and the other two tint
 * the first match of a pattern.
 */
package com.jd.jr.stock.frame.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /**
     * The span starts at the builder's length before the append, so it covers exactly the new
     * text; for example, builder "ab" plus "cd" gets a span over 2..4. A null builder or empty
     * text does nothing.
     */
    public static void appendSpan(SpannableStringBuilder spanBuilder, CharSequence text, Object what, int flags) {
        if (spanBuilder != null && !TextUtils.isEmpty(text)) {
            int start = spanBuilder.length();
            spanBuilder.append(text);
            spanBuilder.setSpan(what, start, spanBuilder.length(), flags);
        }
    }

    /**
     * Only the first occurrence is tinted, with a fixed color; when there is no match or either
     * string is empty, the input string itself is returned.
     */
    public static CharSequence highlight(String html, String pattern) {
        if (StringUtils.isEmpty(pattern) || StringUtils.isEmpty(html) || !html.contains(pattern)) {
            return html;
        }
        int start = html.indexOf(pattern);
        int end = start + pattern.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(html);
        spanBuilder.setSpan(new ForegroundColorSpan(-13466390), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    public static CharSequence highlightWithColor(String html, String pattern, int color) {
        if (StringUtils.isEmpty(pattern) || StringUtils.isEmpty(html) || !html.contains(pattern)) {
            return html;
        }
        int start = html.indexOf(pattern);
        int end = start + pattern.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(html);
        spanBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }
}
