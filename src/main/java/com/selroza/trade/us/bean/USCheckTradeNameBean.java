package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer to checking the US trade user name before a password reset: where the reset code goes.
 */
public class USCheckTradeNameBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String email;
        public String passwordResetID;
    }
}
