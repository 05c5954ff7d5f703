/*
 * US index overview response: data holds a period string and a figureList of Item entries, all as
 * public fields with no accessors.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 美股大盘信息实体类
 *
 */
public class USMarketFigureInfoBean extends BaseBean{

	public DataBean data;

	public static class DataBean{
		/** 时间 */
		public String period;
		/**
		 * Elements are the static Item class declared below.
		 */
		public List<Item> figureList;
	}

	/**
	 * Each item carries three separate identifiers: code, usFigureCode and uniqueCode.
	 */
	public static class Item {
		/** 名称 */
		public String name;
		/** 指数 */
		public String current;
		/** 涨幅 */
		public String changeRange;
		/** 涨跌 */
		public String change;
		/**大盘实际代码*/
		public String code;
		/** 大盘编码(数据平台)*/
		public String usFigureCode;
		/** 大盘编码 */
		public String uniqueCode;
	}
}
