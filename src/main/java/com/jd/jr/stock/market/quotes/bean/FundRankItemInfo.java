package com.jd.jr.stock.market.quotes.bean;

/**
 * One fund of a fund ranking list.
 */
public class FundRankItemInfo {
    public int rank;
    public String fundCode;
    public String fundSortName;
    public String fundType;
    public int type;
    public String value;
    public String rateed;
}
