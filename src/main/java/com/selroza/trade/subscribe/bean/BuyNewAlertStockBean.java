package com.selroza.trade.subscribe.bean;

import java.io.Serializable;

/**
 * One stock of the new-share alert list (BuyNewAlertStocksBean.data).
 */
public class BuyNewAlertStockBean implements Serializable {
}
