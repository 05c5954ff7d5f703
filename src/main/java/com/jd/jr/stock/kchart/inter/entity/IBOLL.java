/*
 * Supplies the three band values, the day's four prices and an axis label.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * 布林线的一个点：上轨、中轨、下轨，以及当天的K线
 */
public interface IBOLL {
    float getBu();

    float getBm();

    float getBl();

    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    String getxTime();
}
