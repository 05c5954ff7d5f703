/*
 * Holds one stock's row in a block listing: quote figures, industry and market identifiers, search
 * spellings and a display flag, each stored as received and exposed by plain accessors. Only
 * change1 and change1Range are doubles and isShowRate is a boolean; every other value is kept as a
 * string, so no parsing or validation happens here. isShowRate starts true, so a new row shows its
 * rate until setIsShowRate(false) is called.
 */
package com.selroza.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Only instance fields make up the serialized state; the static changeQuickRedirect is not written
 * when a row is serialized.
 */
public class MarketBlockStockInfoBean implements Serializable {
//<editor-fold defaultstate="collapsed" desc="Robust">
  public static ChangeQuickRedirect changeQuickRedirect;
//</editor-fold>
  // 所属板块ID，多个用逗号分割
  private String block;

  //上涨 下跌
  private double change1;
  // 涨跌幅
  private double change1Range;
  //股票代码
  private String code;
  //股票中文名称
  private String name;
  // 实时价格
  private String current;
  // 英文缩写
  private String engName;
  // 当日换手率
  private String handRate;
  // 所属行业ID
  private String industryId;
  // 所属行业名称
  private String industryName;

  // 市别 1=深证a 3=上证a 4=深证b 5=上证b
  private String market;
  // 近期涨幅
  private String profitRate;
  // 涨速
  private String riseSpeed;
  // 拼音全码
  private String searchName;
  // 排序用的顺序
  private String serial;
  // 股票类型
  private String solrKind;
  // 拼音首字母
  private String sortWord;
  // 停牌状态
  private String state;
  // 股票市值
  private String stockValue;
  // 今日最高
  private String todHigh;
  // 今日最低
  private String todLow;
  // 今日总金额
  private String todTotalAmount;
  // 今日总成交量
  private String todTotalVolume;
  // 总手
  private String totalHand;
  // 交易类型
  private String tradeType;
  // 量比
  private String volumeRatio;
  // 52周最高点
  private String week52Max;
  // 52周最低点
  private String week52Min;
  // 委比
  private String weibi;
  // 昨日收盘
  private String yesClose;

  // 是否显示涨幅
  private boolean isShowRate = true;

  /**
   * Returns the joined IDs untouched, and callers split on commas themselves: "12,34" is one
   * string holding two block IDs.
   */
  public String getBlock() {
    return block;
  }

  public void setBlock(String block) {
    this.block = block;
  }

  /**
   * As a primitive double this reads 0.0 when never set, which cannot be told apart from a real
   * zero change.
   */
  public double getChange1() {
    return change1;
  }

  public void setChange1(double change1) {
    this.change1 = change1;
  }

  /**
   * Same default as change1: 0.0 when the source supplied nothing.
   */
  public double getChange1Range() {
    return change1Range;
  }

  public void setChange1Range(double change1Range) {
    this.change1Range = change1Range;
  }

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

  public String getCurrent() {
    return current;
  }

  public void setCurrent(String current) {
    this.current = current;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }

  public String getHandRate() {
    return handRate;
  }

  public void setHandRate(String handRate) {
    this.handRate = handRate;
  }

  public String getIndustryId() {
    return industryId;
  }

  public void setIndustryId(String industryId) {
    this.industryId = industryId;
  }

  public String getIndustryName() {
    return industryName;
  }

  public void setIndustryName(String industryName) {
    this.industryName = industryName;
  }

  /**
   * The market code is a string, so comparisons must use "1" and not the number 1.
   */
  public String getMarket() {
    return market;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  public String getProfitRate() {
    return profitRate;
  }

  public void setProfitRate(String profitRate) {
    this.profitRate = profitRate;
  }

  public String getRiseSpeed() {
    return riseSpeed;
  }

  public void setRiseSpeed(String riseSpeed) {
    this.riseSpeed = riseSpeed;
  }

  public String getSearchName() {
    return searchName;
  }

  public void setSearchName(String searchName) {
    this.searchName = searchName;
  }

  /**
   * The order is held as text, so sorting by it directly is lexical and "10" comes before "9"
   * unless it is parsed first.
   */
  public String getSerial() {
    return serial;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public String getSolrKind() {
    return solrKind;
  }

  public void setSolrKind(String solrKind) {
    this.solrKind = solrKind;
  }

  public String getSortWord() {
    return sortWord;
  }

  public void setSortWord(String sortWord) {
    this.sortWord = sortWord;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStockValue() {
    return stockValue;
  }

  public void setStockValue(String stockValue) {
    this.stockValue = stockValue;
  }

  /**
   * Today's high and low are separate strings; nothing here checks that the high is not below the
   * low or that either one parses as a number.
   */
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

  public String getTodTotalAmount() {
    return todTotalAmount;
  }

  public void setTodTotalAmount(String todTotalAmount) {
    this.todTotalAmount = todTotalAmount;
  }

  public String getTodTotalVolume() {
    return todTotalVolume;
  }

  public void setTodTotalVolume(String todTotalVolume) {
    this.todTotalVolume = todTotalVolume;
  }

  public String getTotalHand() {
    return totalHand;
  }

  public void setTotalHand(String totalHand) {
    this.totalHand = totalHand;
  }

  public String getTradeType() {
    return tradeType;
  }

  public void setTradeType(String tradeType) {
    this.tradeType = tradeType;
  }

  public String getVolumeRatio() {
    return volumeRatio;
  }

  public void setVolumeRatio(String volumeRatio) {
    this.volumeRatio = volumeRatio;
  }

  /**
   * Like today's range, the 52-week bounds are stored unchecked as text.
   */
  public String getWeek52Max() {
    return week52Max;
  }

  public void setWeek52Max(String week52Max) {
    this.week52Max = week52Max;
  }

  public String getWeek52Min() {
    return week52Min;
  }

  public void setWeek52Min(String week52Min) {
    this.week52Min = week52Min;
  }

  public String getWeibi() {
    return weibi;
  }

  public void setWeibi(String weibi) {
    this.weibi = weibi;
  }

  public String getYesClose() {
    return yesClose;
  }

  public void setYesClose(String yesClose) {
    this.yesClose = yesClose;
  }

  public boolean isShowRate() {
    return isShowRate;
  }

  /**
   * Passing false hides the rate for this row only; the flag belongs to the instance and is not
   * derived from any quote value.
   */
  public void setIsShowRate(boolean isShowRate) {
    this.isShowRate = isShowRate;
  }
}
