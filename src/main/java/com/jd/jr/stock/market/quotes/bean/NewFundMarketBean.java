package com.jd.jr.stock.market.quotes.bean;

/**
 * One fund row of a fund category list.
 */
public class NewFundMarketBean {
    public String fundCode;
    public String fundSortName;
    public String fundType;
    public String unitNetValue;
    public String rate;
    public String revenuePerMillion;
    public String annualYielded;
    /** Row position, set by the adapter when it binds the row. */
    public int position;
}
