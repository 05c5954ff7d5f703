/*
 * Plain holder for one company's quotes on both markets, with every value kept as a string.
 */
package com.jd.jr.stock.market.quotes.bean;

/**
 * 同时在A股和港股上市的一家公司：两地的现价、涨跌幅和溢价率
 */
public class HKAhBean {
    public String cnName;
    public String cnCurrent;
    public String cnChangeRange;
    public String hkUniqueCode;
    public String hkCurrent;
    public String hkChangeRange;
    /** A股相对港股的溢价率（%） */
    public String premiumRate;
}
