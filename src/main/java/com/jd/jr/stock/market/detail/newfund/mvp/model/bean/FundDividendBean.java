package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.util.List;

/**
 * One page of a fund's dividend records.
 */
public class FundDividendBean {
    public List<Dividend> result;

    public static class Dividend {
        public String registerDate;
        public String dividendDate;
        /** Payout per ten shares. */
        public String tenPayoutRate;
    }
}
