package com.jd.jr.stock.market.quotes.bean;

import java.util.List;

/**
 * The ranking pages and the note shown below them.
 */
public class FundHeadSelectListBean {
    public String bottomText;
    public List<FundRankPageInfo> ranks;
}
