/*
 * Reply of the AH premium list; the companies sit in data.result, one HKAhBean each.
 */
package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * AH股溢价榜
 */
public class HKMarketAhBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<HKAhBean> result;
    }
}
