package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer of the fund investment distribution request.
 */
public class InvestmentDataBean extends BaseBean {
    public InvestmentData data;
}
