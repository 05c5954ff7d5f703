package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A connect channel's daily funds (HistoryFundsAdapter): per day the net inflow and the quota
 * left, in 亿, as sent.
 */
public class HistoryFundsListBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<ListBean> result;

        public static class ListBean {
            public String date;
            public String fund;
            public String rest;
        }
    }
}
