package com.jd.jr.stock.frame.utils;

/** Checks on strings that come from the server (null, "" and "null" count as nothing). */
public class StringCheckUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
