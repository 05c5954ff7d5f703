/*
 * Plain record for one entrust as received: identifiers, stock, price, quantity, a numeric
 * creation time, state and matched figures.
 */
package com.jd.jr.stock.trade.simu.bean;

public class TradeSimuEntrustBean
{
    public int id;
    public String uniqueCode;
    public String code;
    public String name;
    public String stockType;
    public int transaction;
    public float price;
    public long quantity;
    public long createdTime;
    public int state;
    public float matchedAmt;
    public int matchedQty;
    public float knockPrice;
}
