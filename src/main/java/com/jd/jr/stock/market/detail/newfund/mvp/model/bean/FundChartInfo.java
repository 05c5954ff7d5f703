package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

/**
 * One slice of an allocation pie: its title and its share, e.g. "25.5%".
 */
public class FundChartInfo {
    public String title;
    public String value;
}
