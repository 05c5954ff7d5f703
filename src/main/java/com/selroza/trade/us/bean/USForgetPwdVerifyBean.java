package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer to a US trade password reset request.
 */
public class USForgetPwdVerifyBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String email;
        public String passwordResetID;
    }
}
