package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.io.Serializable;

/**
 * One row of the fund's returns: the period, the fund's return, the CSI 300's return over it and the
 * fund's rank among its kind ("rank/count").
 */
public class FundTargetBean implements Serializable {
    public String firstData;
    public String secData;
    public String thrData;
    public String fourData;
}
