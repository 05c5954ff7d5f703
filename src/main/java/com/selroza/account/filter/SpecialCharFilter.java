package com.selroza.account.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps special characters (emoji, symbols, control characters) out of account-opening input fields:
 * letters (Chinese included), digits, spaces and the punctuation names, addresses and e-mail addresses use
 * pass; everything else is dropped.
 */
public class SpecialCharFilter implements InputFilter {
    private static final String ALLOWED = "@._-,()#/·'";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean ok = Character.isLetterOrDigit(c) && !Character.isSurrogate(c) || c == ' ' || ALLOWED.indexOf(c) >= 0;
            if (!ok && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (ok && kept != null) {
                kept.append(c);
            }
        }
        return kept == null ? null : kept.toString();
    }
}
