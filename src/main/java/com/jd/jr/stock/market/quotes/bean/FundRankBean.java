/*
 * Holds the reply of the fund list request; the ranked funds sit in data.
 */
package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Answer of fund_ranking/getFundList.
 */
public class FundRankBean extends BaseBean {
    public List<FundRankItemInfo> data;
}
