/*
 * One trend point: td holds the time and to holds the value, both as strings.
 */
package com.selroza.stock.market.bean;

public class MarginTradeTrendItemBean {
    /**
     * 融资融券总体数据趋势值
     */
    public String to;
    /**
     * 融资融券总体数据趋势时间
     */
    public String td;
}
