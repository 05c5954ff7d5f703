/*
 * Holds one market block's quote snapshot: index levels, counts of rising, falling and flat
 * members, speed, volume, turnover and its leading stock. All of it is set and read through plain
 * accessors, with no derived values. Most figures are kept as text, so callers parse or format
 * them themselves; only increaseData and totalPrice are doubles.
 */
package com.selroza.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MarketBlockDetailBean implements Serializable {
//<editor-fold defaultstate="collapsed" desc="Robust">
  public static ChangeQuickRedirect changeQuickRedirect;
//</editor-fold>
  private String code;
  private String name;
  // 当前点数
  private String currentFigure;
  // 下跌家数
  private String decreaseNum;
  // 涨跌百分比
  private double increaseData;
  // 上涨家数
  private String increaseNum;
  // 转进
  private String change;
  //涨速
  private String increaseSpeed;
  // 平盘家数
  private String equalNum;
  // 最高点位
  private String highFigure;
  // 最低点位
  private String lowFigure;
  // 今日开盘点位
  private String openFigure;
  // 涨幅领涨股
  private MarketStockItemBean topStock;

  // 板块总成交量
  private String totalNum;

  // 板块总成交额
  private double totalPrice;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Point levels are strings, so comparing them as text is not numeric: "9.5" sorts after "10.2".
   */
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

  public String getIncreaseNum() {
    return increaseNum;
  }

  public void setIncreaseNum(String increaseNum) {
    this.increaseNum = increaseNum;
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

  public String getLowFigure() {
    return lowFigure;
  }

  public void setLowFigure(String lowFigure) {
    this.lowFigure = lowFigure;
  }

  public String getOpenFigure() {
    return openFigure;
  }

  public void setOpenFigure(String openFigure) {
    this.openFigure = openFigure;
  }

  /**
   * As a primitive double this reads 0.0 when the source left it out, which looks the same as an
   * unchanged block; the String fields stay null instead.
   */
  public double getIncreaseData() {
    return increaseData;
  }

  public void setIncreaseData(double increaseData) {
    this.increaseData = increaseData;
  }

  public String getChange() {
    return change;
  }

  public void setChange(String change) {
    this.change = change;
  }

  public String getIncreaseSpeed() {
    return increaseSpeed;
  }

  public void setIncreaseSpeed(String increaseSpeed) {
    this.increaseSpeed = increaseSpeed;
  }

  public String getTotalNum() {
    return totalNum;
  }

  public void setTotalNum(String totalNum) {
    this.totalNum = totalNum;
  }

  /**
   * Same default as increaseData: 0.0 when never set, never null.
   */
  public double getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(double totalPrice) {
    this.totalPrice = totalPrice;
  }

  /**
   * Returns the nested bean by reference, so changes made through it show in this object. Java
   * serialization of this bean also writes topStock, so MarketStockItemBean must be Serializable
   * whenever topStock is non-null.
   */
  public MarketStockItemBean getTopStock() {
    return topStock;
  }

  public void setTopStock(MarketStockItemBean topStock) {
    this.topStock = topStock;
  }
}
