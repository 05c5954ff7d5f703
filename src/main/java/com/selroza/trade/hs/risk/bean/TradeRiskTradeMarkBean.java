/*
 * Response holding a sign number and a shareholder account market code, where "1" marks Shanghai
 * and "0" Shenzhen.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 打新是否落款
 *
 */

public class TradeRiskTradeMarkBean extends BaseBean {

    public Data data;

    public static class Data {
        /**
         * 风险面授url
         */
        public String signNo;
        /**
         * 股东账户类型，1是沪市，0是深市
         */
        public String secuCode;
    }
}
