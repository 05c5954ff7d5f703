package com.jd.jr.stock.kchart.inter.entity;

/**
 * MACD指标的一个点：DIF、DEA 和 MACD 柱
 */
public interface IMACD {
    float getDif();

    float getDea();

    float getMacd();
}
