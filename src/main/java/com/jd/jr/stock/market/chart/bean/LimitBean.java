/*
 * Plain pair of max and min; both stay 0 until set.
 */
package com.jd.jr.stock.market.chart.bean;

/**
 * 一段时间内价格的最高、最低值
 */
public class LimitBean {
    public float max;
    public float min;
}
