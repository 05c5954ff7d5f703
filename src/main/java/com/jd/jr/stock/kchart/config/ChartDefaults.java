/*
 * Holds a mutable, shared static default period of 30, changeable at runtime.
 */
package com.jd.jr.stock.kchart.config;

public class ChartDefaults {
    public static int defaultPeriod = 30;
}
