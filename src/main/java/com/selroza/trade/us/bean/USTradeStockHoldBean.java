/*
 * The rows of USAccountAdapter show name, code, openQty, availableForTradingQty and avgPrice; id,
 * symbol and unicode are carried but not shown there.
 */
package com.selroza.trade.us.bean;

import java.io.Serializable;

/**
 * One holding of a US trade account.
 */
public class USTradeStockHoldBean implements Serializable {
    public String id;
    public String code;
    public String name;
    public String symbol;
    public String unicode;
    public String openQty;
    public String availableForTradingQty;
    public String avgPrice;
}
