/*
 * Supplies RSI values over 6, 12 and 24 periods with an axis label.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * RSI指标的一个点
 */
public interface IRSI {
    float getRsi6();

    float getRsi12();

    float getRsi24();

    String getxTime();
}
