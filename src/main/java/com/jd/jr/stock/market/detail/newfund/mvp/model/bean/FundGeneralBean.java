package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.io.Serializable;

/**
 * A fund's general record: names, founding date, fees, size and shares, custodian, trading state and
 * its investment goal, scope and strategy.
 */
public class FundGeneralBean implements Serializable {
    public String shorName;
    public String fullName;
    public String createTime;
    public String manageRate;
    public String custodianRate;
    public String totalPrice;
    public String totalShare;
    public String custodian;
    public String orderStatus;
    public String investTarget;
    public String investScope;
    public String investStrategy;
}
