/*
 * Supplies price, average, change ratio, volume and a time string in either format.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * 分时图的一个点：现价、均价、涨跌幅、成交量和时间（"yyyy-MM-dd HH:mm" 或 "HH:mm"）
 */
public interface IMinLine {
    float getCur();

    float getAv();

    float getChr();

    float getSt();

    String getTimestamp();
}
