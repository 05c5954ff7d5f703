package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.kchart.inter.entity.IMinLine;

/**
 * 分时图的一分钟：现价、均价、涨跌、成交量和时间；分时图的画法直接读取
 */
public class USDataMinBean implements IMinLine {
    /** The stock a pushed minute belongs to. */
    public String code;
    public float cur;
    public float av;
    /** 涨跌额 */
    public float ch;
    /** 涨跌幅（小数） */
    public float chr;
    /** 成交量 */
    public long st;
    /** 时间戳（毫秒） */
    public long td;
    /** 时间文字（"HH:mm"，五日为 "MM-dd HH:mm"） */
    public String timestamp;
    /** 盘后交易的点（不显示均价） */
    public boolean isAfterTrade;
    /** 该点在分时列表中的下标（闪烁点定位用） */
    public int position;

    @Override
    public float getCur() { return cur; }
    @Override
    public float getAv() { return av; }
    @Override
    public float getChr() { return chr; }
    @Override
    public float getSt() { return st; }
    @Override
    public String getTimestamp() { return timestamp; }
}
