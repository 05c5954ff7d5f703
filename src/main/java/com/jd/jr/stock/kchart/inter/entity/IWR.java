package com.jd.jr.stock.kchart.inter.entity;

/**
 * 威廉指标的一个点：WR10 和 WR6
 */
public interface IWR {
    float getWr1();

    float getWr2();
}
