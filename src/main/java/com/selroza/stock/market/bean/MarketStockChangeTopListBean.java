/*
 * Response for the gainers list. data wraps a single list of MarketStockItemBean, exposed through
 * one getter and setter.
 */
package com.selroza.stock.market.bean;

import com.selroza.core.bean.MarketStockItemBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 涨幅榜
 * 
 */
@SuppressWarnings("all")
public class MarketStockChangeTopListBean extends BaseBean implements Serializable {
	/**
	 * Null until assigned. DataBean is an inner class, so its instances need an enclosing bean.
	 */
	public DataBean data;
	public class DataBean{
		public ChangeQuickRedirect changeQuickRedirect;
		private List<MarketStockItemBean> stockListgains;

		public List<MarketStockItemBean> getStockListgains() {
			return stockListgains;
		}

		public void setStockListgains(List<MarketStockItemBean> stockListgains) {
			this.stockListgains = stockListgains;
		}

	}
}
