package com.selroza.trade.hs.login.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer to a broker (trade account) login; data carries the session the later trade requests send.
 */
public class SecurityLoginBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String sessionKey;
        public String token;
        public String account;
        public String flushTime;
    }
}
