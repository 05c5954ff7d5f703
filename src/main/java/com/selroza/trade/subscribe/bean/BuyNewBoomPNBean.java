package com.selroza.trade.subscribe.bean;

import java.io.Serializable;

/**
 * One offering the shortfall answer lists (BuyNewLackMoneyBean.DataBean.ipoStocks).
 */
public class BuyNewBoomPNBean implements Serializable {
}
