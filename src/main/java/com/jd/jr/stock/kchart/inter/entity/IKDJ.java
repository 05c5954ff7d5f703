/*
 * Supplies a point's K, D and J values with its axis label.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * KDJ指标的一个点
 */
public interface IKDJ {
    float getK();

    float getD();

    float getJ();

    String getxTime();
}
