/*
 * One stock line of a rebalancing, from proportionFrom to proportionTo. Every field is text except
 * createdTime and tradeStatus.
 */
package com.selroza.stock.find.bean;

/**
 * 调表条目实体bean
 */

public class ConvertStockBean {

    public String proportionFrom;
    public String stockCode;
    public String proportionTo;
    public String price;
    public String stockName;
    public long createdTime;
    public int tradeStatus;
    public String summary;
    public String cvtId;
    public String incomeRate;
    public String cvtPrice;

}
