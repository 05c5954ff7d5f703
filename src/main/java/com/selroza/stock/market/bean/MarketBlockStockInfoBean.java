/*
 * Serializable row for one stock in a block list. It holds the stock's identity (code, name,
 * engName, market, searchName, serial), industry and block, today's high, low, amount and volume,
 * the 52-week range, and several ratio and state fields. Nearly every field is a String. The
 * exceptions are change1 and change1Range, which are doubles, and isShowRate, which is a boolean
 * flag. Each field has one plain getter and setter that store and return the value unchanged, with
 * no validation, parsing or formatting.
 */
package com.selroza.stock.market.bean;

import java.io.Serializable;

public class MarketBlockStockInfoBean implements Serializable{

    /**
     * Starts true, so a new row has this flag on until setIsShowRate(false) is called. The getter
     * is isShowRate() and the setter is setIsShowRate.
     */
    private boolean isShowRate = true;
    private String industryName;
    private String handRate;
    private String name;
    private String tradeType;
    private String code;

    private String block;
    private String industryId;
    /**
     * The two change values are primitive doubles that read 0.0 until set. A 0.0 here therefore
     * does not tell an unset value from a real zero change, unlike the String fields, which stay
     * null.
     */
    private double change1;
    private double change1Range;
    /**
     * Price fields such as current, todHigh, todLow, week52Max, week52Min and yesClose are
     * strings. Sorting, comparing or computing with them needs parsing by the caller.
     */
    private String current;
    private String engName;
    private String market;
    private String profitRate;
    private String riseSpeed;
    private String searchName;
    private String serial;
    private String solrKind;
    private String sortWord;
    private String state;
    private String stockValue;
    private String todHigh;
    private String todLow;
    private String todTotalAmount;
    private String todTotalVolume;
    private String totalHand;
    /**
     * volumeRatio, weibi, handRate and profitRate hold whatever text was set, and nothing in this
     * class converts or range-checks them.
     */
    private String volumeRatio;
    private String week52Max;
    private String week52Min;
    private String weibi;
    private String yesClose;

    public boolean isShowRate() {
        return isShowRate;
    }

    public void setIsShowRate(boolean isShowRate) {
        this.isShowRate = isShowRate;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getHandRate() {
        return handRate;
    }

    public void setHandRate(String handRate) {
        this.handRate = handRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * This setter sits apart from getIndustryId further down, but the two read and write the same
     * field.
     */
    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    /**
     * Returns the stored double as is. Rounding or sign display is left to the caller.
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

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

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

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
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

    public String getIndustryId() {
        return industryId;
    }

    /**
     * Returns the string exactly as set, or null if it was never set.
     */
    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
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

    public String getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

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

    public String getRiseSpeed() {
        return riseSpeed;
    }

    public void setRiseSpeed(String riseSpeed) {
        this.riseSpeed = riseSpeed;
    }
}
