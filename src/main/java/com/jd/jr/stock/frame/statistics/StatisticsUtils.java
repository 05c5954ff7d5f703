package com.jd.jr.stock.frame.statistics;

public class StatisticsUtils {
    public static StatisticsUtils getInstance() { return null; }
    public static StatisticsUtils create() { return null; }
}
