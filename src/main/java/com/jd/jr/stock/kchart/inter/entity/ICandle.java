/*
 * Supplies open, close, volume and the axis label for one bar.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * 成交量柱的一个点：开盘、收盘、成交量和横轴时间标签（空则不画竖线）
 */
public interface ICandle {
    float getOpenPrice();

    float getClosePrice();

    float getSt();

    String getxTime();
}
