package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The answer of the fund record request: the general record, the company and the managers.
 */
public class FundRecordContainer extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public FundGeneralBean general;
        public FundCompanyBean company;
        public List<FundManagerBean> managers;
    }
}
