package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.io.Serializable;

/**
 * A manager of the fund; personId opens the manager's page.
 */
public class FundManagerBean implements Serializable {
    public String personId;
    public String name;
    public String photoUrl;
    /** Since when the manager works in the trade. */
    public String practitionersDate;
}
