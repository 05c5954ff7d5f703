package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.ConvertStockBean;

import java.util.ArrayList;

/**
 * One type serves as both the list wrapper (data) and each item, holding person and stock fields
 * side by side.
 */
public class NewsDynamicBean extends BaseBean {
	/** 数据 */
	public ArrayList<NewsDynamicBean> data;
	// 个人的参数
	/** 姓名 */
	public String name;
	/** 图片 */
	public String image;
	// 股票的参数
	/** 股票代码 */
	public String stockCode;
	/** 股票名称 */
	public String stockName;
	/** 涨幅范围 */
	public String proportionFrom;
	/**
	 * Upper end of the rise range that proportionFrom starts.
	 */
	public String proportionTo;
	/** 股价 */
	public String price;
	/** 操作描述 */
	public String desc;
	/** 操作时间戳 */
	public long tradeTime;
	/** 可转债列表 */
	public ArrayList<ConvertStockBean> convertStocks;

	/** 专辑Id */
	public String id;
	/** 专辑Id */
	public String packageId;

}
