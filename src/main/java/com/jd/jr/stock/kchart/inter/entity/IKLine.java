/*
 * Supplies one candle's four prices and its 5-, 10- and 20-period averages.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * K线的一个点：开高低收和均线
 */
public interface IKLine {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getMa5();

    float getMa10();

    float getMa20();
}
