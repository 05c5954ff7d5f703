package com.jd.jr.stock.market.detail.custom.bean;

/**
 * 策略: a strategy that picked the stock, as the server's short keys give it.
 */
public class DetailStrategyBean {
    /** strategy name */
    public String sn;
    /** holding state text */
    public String ss;
    /** "0" holding, "2"/"3" closed, "4" waiting */
    public String ssi;
    /** holding profit, percent */
    public String hp;
    /** days held */
    public String days;
    /** buy price */
    public String bp;
    /** sell price */
    public String ep;
    /** author name */
    public String na;
    /** historic success rate */
    public String sr;
    /** author head image url */
    public String hu;
    /** strategy id */
    public String sid;
}
