package com.jd.jr.stock.market.quotes.bean;

import java.util.List;

/**
 * One ranking page: its note, the fund types (left list), the first column and the sort fields
 * (right list).
 */
public class FundRankPageInfo {
    public String rankMsg;
    public String firstField;
    public List<NewFundSortBean> fundType;
    public List<NewFundSortBean> selected;
}
