/*
 * Describes one industry sector as a serializable record with plain accessors. It holds the
 * sector's index levels, the counts of rising, flat and falling members, total turnover and the
 * leading stock. It is the element type of the sector lists in MarketQuotationBean.
 */
package com.selroza.stock.market.bean;

import com.selroza.core.bean.MarketStockItemBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MarketIndustryBean implements Serializable {
	/**
	 * Robust hot-patch hook; no method here consults it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/** 行业代码 */
	private String code;
	/** 当前指数 */
	private String currentFigure;
	/** 下跌家数 */
	private String decreaseNum;
	/** 平盘家数 */
	private String equalNum;
	/** 最高指数 */
	private String highFigure;
	/** 涨的数据（状态表示） */
	private double increaseData;
	/** 上涨家数 */
	private String increaseNum;
	/** 最低指数 */
	private String lowFigure;
	/** 行业名称 */
	private String name;
	/** 开盘指数 */
	private String openFigure;
	/** 领涨股票 */
	private MarketStockItemBean topStock;
	/**
	 * 板块总家数
	 */
	private String totalNum;
	/** 总成交额 */
	private String totalPrice;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCurrentFigure() {
		return currentFigure;
	}

	public void setCurrentFigure(String currentFigure) {
		this.currentFigure = currentFigure;
	}

	public String getDecreaseNum() {
		return decreaseNum;
	}

	public void setDecreaseNum(String decreaseNum) {
		this.decreaseNum = decreaseNum;
	}

	public String getEqualNum() {
		return equalNum;
	}

	public void setEqualNum(String equalNum) {
		this.equalNum = equalNum;
	}

	public String getHighFigure() {
		return highFigure;
	}

	public void setHighFigure(String highFigure) {
		this.highFigure = highFigure;
	}

	/**
	 * increaseData is the only numeric field. As a primitive double it reads 0.0 when unset, while
	 * every other value is a String or object that stays null.
	 */
	public double getIncreaseData() {
		return increaseData;
	}

	public void setIncreaseData(double increaseData) {
		this.increaseData = increaseData;
	}

	public String getIncreaseNum() {
		return increaseNum;
	}

	public void setIncreaseNum(String increaseNum) {
		this.increaseNum = increaseNum;
	}

	public String getLowFigure() {
		return lowFigure;
	}

	public void setLowFigure(String lowFigure) {
		this.lowFigure = lowFigure;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenFigure() {
		return openFigure;
	}

	public void setOpenFigure(String openFigure) {
		this.openFigure = openFigure;
	}

	/**
	 * topStock is a nested MarketStockItemBean and is null when no leading stock was set.
	 */
	public MarketStockItemBean getTopStock() {
		return topStock;
	}

	public void setTopStock(MarketStockItemBean topStock) {
		this.topStock = topStock;
	}

	/**
	 * Nothing here checks totalNum against the sum of increaseNum, equalNum and decreaseNum.
	 */
	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

}
