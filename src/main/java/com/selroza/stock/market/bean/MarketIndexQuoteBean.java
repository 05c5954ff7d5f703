/*
 * Holds one realtime index quote as a flat serializable record, with a getter and setter per field
 * and no logic. Prices, amplitude and the rising, flat and falling counts are kept as strings.
 * change1, change1Range, tempAmount and tempVolume are primitive doubles.
 */
package com.selroza.stock.market.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * A股指数实时行情bean
 * 
 */
public class MarketIndexQuoteBean implements Serializable {
	/**
	 * Robust hot-patch hook; no method in this class consults it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 振幅
	 */
	private String amplitude;
	/**
	 * 涨跌
	 */
	private double change1;
	/**
	 * 涨幅
	 */
	private double change1Range;
	/**
	 * 当前价
	 */
	private String current;
	/**
	 * 下跌家数
	 */
	private String decreaseNum;
	/**
	 * 平盘家数
	 */
	private String equalNum;
	/**
	 * 上涨家数
	 */
	private String increaseNum;
	/**
	 * 标签
	 */
	private String label;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 代码
	 */
	private String code;
	/**
	 * 成交额
	 */
	private double tempAmount;
	/**
	 * 成交量
	 */
	private double tempVolume;
	/**
	 * 今高
	 */
	private String todHigh;
	/**
	 * 今低
	 */
	private String todLow;
	/**
	 * 今开
	 */
	private String todOpen;
	/**
	 * 昨收
	 */
	private String yesClose;

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	/**
	 * change1 and change1Range are primitive doubles, so a quote where they were never set returns
	 * 0.0. That cannot be told apart from an index that did not move.
	 */
	public double getChange1() {
		return change1;
	}

	public void setChange1(double change1) {
		this.change1 = change1;
	}

	public double getChange1Range() {
		return change1Range;
	}

	public void setChange1Range(double change1Range) {
		this.change1Range = change1Range;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	/**
	 * The three counts are strings as well. Nothing here checks that they are numeric or that they
	 * add up to any total.
	 */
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

	public String getIncreaseNum() {
		return increaseNum;
	}

	public void setIncreaseNum(String increaseNum) {
		this.increaseNum = increaseNum;
	}

	/**
	 * Amount and volume are doubles and read 0.0 when unset.
	 */
	public double getTempAmount() {
		return tempAmount;
	}

	public void setTempAmount(double tempAmount) {
		this.tempAmount = tempAmount;
	}

	public double getTempVolume() {
		return tempVolume;
	}

	public void setTempVolume(double tempVolume) {
		this.tempVolume = tempVolume;
	}

	public String getTodHigh() {
		return todHigh;
	}

	public void setTodHigh(String todHigh) {
		this.todHigh = todHigh;
	}

	public String getTodLow() {
		return todLow;
	}

	public void setTodLow(String todLow) {
		this.todLow = todLow;
	}

	public String getTodOpen() {
		return todOpen;
	}

	public void setTodOpen(String todOpen) {
		this.todOpen = todOpen;
	}

	public String getYesClose() {
		return yesClose;
	}

	public void setYesClose(String yesClose) {
		this.yesClose = yesClose;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
