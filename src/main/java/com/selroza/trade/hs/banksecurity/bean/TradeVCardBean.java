/*
 * Response saying whether the card is virtual, along with a help URL.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class TradeVCardBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public boolean isVirtualCard;
        public String helpUrl;

    }
}
