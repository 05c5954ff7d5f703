package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.util.List;

/**
 * An allocation pie (by asset class or by industry) of one report date.
 */
public class InvestChartInfo {
    public String periodDate;
    public List<FundChartInfo> list;
}
