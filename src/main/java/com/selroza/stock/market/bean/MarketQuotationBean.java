/*
 * Market overview response whose data payload holds three MarketExchangeBean entries and three
 * lists of MarketIndustryBean, with getters and setters and no logic.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 大盘行情
 */
public class MarketQuotationBean extends BaseBean {

	/**
	 * Created eagerly, so data is non-null on a freshly built bean. The data fields of the other
	 * response beans here start null.
	 */
	public DataBean data = new DataBean();

	/**
	 * A non-static inner class, so each instance needs an enclosing MarketQuotationBean; the field
	 * initializer above supplies it.
	 */
	@SuppressWarnings("all")
	public class DataBean {
		/**
		 * Robust hook, here an instance field that nothing in the class reads.
		 */
		public ChangeQuickRedirect changeQuickRedirect;
		/**
		 * 创业板
		 */
		private MarketExchangeBean chuangyeban;
		/**
		 * 上证综指
		 */
		private MarketExchangeBean shangzheng;
		/**
		 * 深成指
		 */
		private MarketExchangeBean shenzheng;
		/**
		 * Shares MarketIndustryBean as its element type with decrList and incrList.
		 */
		private List<MarketIndustryBean> conList;
		/**
		 * 跌幅行业列表
		 */
		private List<MarketIndustryBean> decrList;
		/**
		 * 涨幅行业列表
		 */
		private List<MarketIndustryBean> incrList;

		public MarketExchangeBean getChuangyeban() {
			return chuangyeban;
		}

		public void setChuangyeban(MarketExchangeBean chuangyeban) {
			this.chuangyeban = chuangyeban;
		}

		public MarketExchangeBean getShangzheng() {
			return shangzheng;
		}

		public void setShangzheng(MarketExchangeBean shangzheng) {
			this.shangzheng = shangzheng;
		}

		public MarketExchangeBean getShenzheng() {
			return shenzheng;
		}

		public void setShenzheng(MarketExchangeBean shenzheng) {
			this.shenzheng = shenzheng;
		}

		public List<MarketIndustryBean> getConList() {
			return conList;
		}

		public void setConList(List<MarketIndustryBean> conList) {
			this.conList = conList;
		}

		public List<MarketIndustryBean> getDecrList() {
			return decrList;
		}

		public void setDecrList(List<MarketIndustryBean> decrList) {
			this.decrList = decrList;
		}

		public List<MarketIndustryBean> getIncrList() {
			return incrList;
		}

		public void setIncrList(List<MarketIndustryBean> incrList) {
			this.incrList = incrList;
		}
	}
}
