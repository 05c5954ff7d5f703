package com.jd.jr.stock.frame.utils;

/** Parsing of numbers held as text. */
public class ParseUtils {

    /** The integer in s, or 0 when s holds none. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
