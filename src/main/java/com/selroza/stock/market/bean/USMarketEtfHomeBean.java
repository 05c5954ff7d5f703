/*
 * ETF home response: data is a list of Item rows, each a set of public string fields read
 * directly.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 美股etf主页
 * 
 */
public class USMarketEtfHomeBean extends BaseBean {
	public List<Item> data;

	/**
	 * Static nested, so rows can be created without an enclosing bean. Prices, volumes and changes
	 * are all strings and need parsing before arithmetic.
	 */
	public static class Item {
		/** 股票代码 */
		public String code;
		/** 买方1委托价格 */
		public String buyPrice1;
		/** 买方1委托数量 */
		public String buyVolume1;
		public String exchCode;
		public String market;
		public String marketName;
		/** 卖方1委托价格 */
		public String sellPrice1;
		/** 卖方1委托数量 */
		public String sellVolume1;
		/** 股票唯一代码 */
		public String uniqueCode;
		/** 涨跌额 */
		public String upMoney;
		/** 涨跌幅 */
		public String upLevel;
		/** 昨日收盘 */
		public String preClose;
		/** ETF基金简称 */
		public String etfAlias;
		/** 最新价 */
		public String current;
	}
}
