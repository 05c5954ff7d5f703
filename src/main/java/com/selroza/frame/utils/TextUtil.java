package com.selroza.frame.utils;

/** Texts from the server shown with a fallback where they are missing. */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The text, or the fallback when it is null or empty. */
    public static String valueOrDefault(String text, String fallback) {
        return isEmpty(text) ? fallback : text;
    }
}
