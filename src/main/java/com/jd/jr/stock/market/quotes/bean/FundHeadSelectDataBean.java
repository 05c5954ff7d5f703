/*
 * Holds the reply of the fund ranking configuration request; its payload sits in data.
 */
package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer of fund_ranking/getFundRankingConfig.
 */
public class FundHeadSelectDataBean extends BaseBean {
    public FundHeadSelectListBean data;
}
