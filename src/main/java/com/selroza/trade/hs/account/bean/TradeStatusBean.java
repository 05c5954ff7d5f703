package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Whether the broker's trading is open now, with the message to show when it is not.
 */
public class TradeStatusBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean status;
        public String msg;
        public String flushTime;
    }
}
