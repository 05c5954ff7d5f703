/*
 * Supplies one on-balance-volume value together with its axis label.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * 能量潮指标的一个点
 */
public interface IOBV {
    float getObv();

    String getxTime();
}
