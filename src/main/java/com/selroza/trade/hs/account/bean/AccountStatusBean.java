package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The signed-in user's trade accounts per market: "0" none, "1" being opened, "2" open.
 */
public class AccountStatusBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String hsStatus;
        public String usStatus;
    }
}
