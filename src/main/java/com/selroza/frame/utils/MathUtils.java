package com.selroza.frame.utils;

/** Arithmetic on figures from the server. */
public class MathUtils {

    /** a / b, or 0 when b is 0 (a rank among no stocks). */
    public static double divide(double a, double b) {
        return b == 0 ? 0 : a / b;
    }
}
