/*
 * Margin-trading figures for one stock on one trade date: financing buys, repayments and balance,
 * lending sold, returned and remaining, and the combined balance, all as strings. The data field
 * nests a list of this same type, so a single instance can also serve as the container for the
 * per-date items.
 */
package com.selroza.stock.market.bean;

import java.util.List;

/**
 * 融资融券
 */
public class MarginTradeItemBean {
    /**
     * 融资融券个股趋势
     */
    public List<MarginTradeItemBean> data;
    /**
     * 还出融券
     */
    public String backR2;

    /**
     * 卖出融券
     */
    public String sellR2;

    /**
     * 融资买入
     */
    public String buyR1;

    /**
     * 融资融券余额
     */
    public String balanceR1R2;
    /**
     * 融资余额
     */
    public String balanceR1;
    /**
     * 融资偿还
     */
    public String backR1;
    /**
     * 融券余额
     */
    public String remainR2;
    public String balanceR2;
    /**
     * 融资融券个股趋势时间
     */
    public String tradeDate;
    /**
     * 股票名称
     */
    public String name;
    /**
     * 股票代码
     */
    public String code;
}
