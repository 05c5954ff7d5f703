package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer of the fund notice request.
 */
public class FundNoticeContainer extends BaseBean {
    public FundNoticeBean data;
}
