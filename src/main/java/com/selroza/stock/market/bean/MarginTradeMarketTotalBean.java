/*
 * Market-level margin totals, where data lists instances of this same class, one per market. Each
 * instance carries its market plus the financing buy, financing balance, combined balance and
 * lending balance as strings.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MarginTradeMarketTotalBean extends BaseBean {
    /**
     * 各个市场总计
     */
    public List<MarginTradeMarketTotalBean> data;
    /**
     * 市场类型
     */
    public String market;
    /**
     * 融资买入
     */
    public String buyR1;
    /**
     * 融资余额
     */
    public String balanceR1;

    /**
     * 融资融券余额
     */
    public String balanceR1R2;

    /**
     * 融券余额
     */
    public String remainR2;

}
