package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.io.Serializable;

/**
 * The fund's management company: name, founding date, registered capital, CEO and the number of funds
 * it manages.
 */
public class FundCompanyBean implements Serializable {
    public String agencyName;
    public String foundDate;
    public String registerFund;
    public String ceo;
    public String manageFunds;
}
