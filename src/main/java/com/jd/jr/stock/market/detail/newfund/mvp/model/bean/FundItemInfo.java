package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

/**
 * A stock or bond a fund holds, with its share of the fund and the change since the last report.
 */
public class FundItemInfo {
    public String name;
    public String uniqueCode;
    public String stockType;
    /** The price change of the holding, e.g. "+1.20%". */
    public String investChange;
    /** Its share of the fund's assets, e.g. "5.31%". */
    public String investRatio;
    /** The change of that share since the last report, or "新增" for a new holding. */
    public String investRatioChange;
    /** The report date the holdings are from. */
    public String periodDate;
}
