/*
 * Supplies value, trade date in milliseconds, a label callers may replace, day text, change and
 * change range.
 */
package com.jd.jr.stock.kchart.inter.entity;

/**
 * 走势线（净值、行业指数）的一个点：数值、涨跌、日期
 */
public interface ITrendLine {
    float getCv();

    /** 交易日（毫秒） */
    long getTradeDate();

    /** 横轴标签（空则不画） */
    String getxTime();

    void setxTime(String xTime);

    /** 选中时显示的日期 */
    String getDay();

    float getChange();

    float getChangeRange();
}
