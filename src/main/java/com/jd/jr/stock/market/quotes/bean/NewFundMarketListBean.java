package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Answer of fund_market/getFundTypeList: one page of a category's funds.
 */
public class NewFundMarketListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<NewFundMarketBean> result;
    }
}
