package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The answer of the fund returns request.
 */
public class FundTargetContainer extends BaseBean {
    public List<FundTargetBean> data;
}
