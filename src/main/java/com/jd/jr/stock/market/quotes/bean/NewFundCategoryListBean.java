package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Answer of fund_market/getFundTypeConfig: the category tabs and the sort fields.
 */
public class NewFundCategoryListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<NewFundCategoryBean> category;
        public List<NewFundSortBean> equity;
    }
}
