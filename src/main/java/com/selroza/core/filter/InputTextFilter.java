package com.selroza.core.filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps emoji and other pictographs out of a text field (a title the server stores as plain text). */
public class InputTextFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE;
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source as typed.
        return kept;
    }
}
