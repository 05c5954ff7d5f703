package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.util.List;

/**
 * A fund's investment distribution: asset and industry allocation, top stocks and bonds.
 */
public class InvestmentData {
    public InvestChartInfo capitalChartMap;
    public InvestChartInfo industryChartMap;
    public List<FundItemInfo> stockList;
    public List<FundItemInfo> bondList;
}
