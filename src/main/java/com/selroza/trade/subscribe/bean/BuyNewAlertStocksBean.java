/*
 * Carries a response whose data is a list of BuyNewAlertStockBean items.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class BuyNewAlertStocksBean extends BaseBean {

	public List<BuyNewAlertStockBean> data;
}
