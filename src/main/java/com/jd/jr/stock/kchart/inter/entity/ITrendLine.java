package com.jd.jr.stock.kchart.inter.entity;

/**
 * 走势线（净值、行业指数）的一个点：数值、涨跌、日期
 */
public interface ITrendLine {
    float getCv();

    String getTradeDate();

    String getxTime();

    /** 选中时显示的日期 */
    String getDay();

    float getChange();

    float getChangeRange();
}
