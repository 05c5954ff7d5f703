/*
 * Response bean whose data payload pairs a watchlist flag with one MarketIndexQuoteBean, through
 * plain accessors.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * A股指数实时行情基类
 * 
 */
public class MarketIndexBaseBean extends BaseBean implements Serializable{
	public DataBean data;
	
	
	/**
	 * DataBean is non-static, so each instance keeps a reference to its enclosing
	 * MarketIndexBaseBean and is serialized together with it.
	 */
	@SuppressWarnings("all")
	public class DataBean implements Serializable {
		public ChangeQuickRedirect changeQuickRedirect;
		/**
		 * 是否是自选 true:是 false:否
		 */
		private boolean isatt;
		/**
		 * 股票实时行情
		 */
		private MarketIndexQuoteBean realTimeQuote;

		/**
		 * The getter is named isatt rather than isIsatt, and the flag reads false when never set.
		 */
		public boolean isatt() {
			return isatt;
		}

		public void setIsatt(boolean isatt) {
			this.isatt = isatt;
		}

		public MarketIndexQuoteBean getRealTimeQuote() {
			return realTimeQuote;
		}

		public void setRealTimeQuote(MarketIndexQuoteBean realTimeQuote) {
			this.realTimeQuote = realTimeQuote;
		}

	}
}
