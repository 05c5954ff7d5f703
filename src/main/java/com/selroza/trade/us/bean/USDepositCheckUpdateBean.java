package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Whether the US account's deposit state changed.
 */
public class USDepositCheckUpdateBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String status;
        public String msg;
    }
}
