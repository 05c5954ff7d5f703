/*
 * Response bean whose data carries a single string, available, the amount the account can lend.
 */
package com.selroza.trade.hs.debt.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 国债逆回购资金可用信息
 */

public class TradeBondLendInfo extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String available; //资金可用，可融出金额

    }
}
