package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * A US broker's (dealer's) details for its login page.
 */
public class USDealerInfoBean extends BaseBean {
    public USSecurityBean data;
}
