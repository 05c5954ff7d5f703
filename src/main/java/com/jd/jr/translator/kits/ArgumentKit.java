/*
 * Blank means null or only whitespace once trimmed; isNotBlank is its negation.
 */
package com.jd.jr.translator.kits;

/**
 * Argument checks.
 */
public class ArgumentKit {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
