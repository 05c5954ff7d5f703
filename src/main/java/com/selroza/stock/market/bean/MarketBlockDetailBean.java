/*
 * Serializable summary of one market block. It holds the counts of rising, flat, falling and total
 * stocks, the top stock, the current, open, high and low figures, and the change and speed text,
 * plus two doubles for increase and total price. Each field is reached through a plain getter and
 * setter with no checks or conversion.
 */
package com.selroza.stock.market.bean;

import java.io.Serializable;

public class MarketBlockDetailBean implements Serializable {

    /**
     * The stock counts are strings, so callers must parse them before doing arithmetic. Nothing
     * here checks that the increase, equal and decrease counts add up to totalNum.
     */
    private String increaseNum;
    /**
     * MarketStockItemBean is used without an import, so it resolves to this package.
     */
    private MarketStockItemBean topStock;
    /**
     * Primitive double, so it reads 0.0 until set, while the String fields read null.
     */
    private double increaseData;
    private String equalNum;
    private String totalNum;
    private String decreaseNum;
    private String name;
    /**
     * The price figures are kept as the strings that were set. Any comparison, such as low against
     * high, needs parsing by the caller.
     */
    private String currentFigure;
    private String code;
    private String change;
    private String increaseSpeed;
    private String openFigure;
    private String lowFigure;
    private String highFigure;
    /**
     * Like increaseData, this reads 0.0 until set, so an unset total cannot be told apart from a
     * real zero.
     */
    private double totalPrice;

    public String getIncreaseNum() {
        return increaseNum;
    }

    public void setIncreaseNum(String increaseNum) {
        this.increaseNum = increaseNum;
    }

    public MarketStockItemBean getTopStock() {
        return topStock;
    }

    public void setTopStock(MarketStockItemBean topStock) {
        this.topStock = topStock;
    }

    public double getIncreaseData() {
        return increaseData;
    }

    public void setIncreaseData(double increaseData) {
        this.increaseData = increaseData;
    }

    public String getEqualNum() {
        return equalNum;
    }

    public void setEqualNum(String equalNum) {
        this.equalNum = equalNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getDecreaseNum() {
        return decreaseNum;
    }

    public void setDecreaseNum(String decreaseNum) {
        this.decreaseNum = decreaseNum;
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

    public String getCurrentFigure() {
        return currentFigure;
    }

    public void setCurrentFigure(String currentFigure) {
        this.currentFigure = currentFigure;
    }

    public String getOpenFigure() {
        return openFigure;
    }

    public void setOpenFigure(String openFigure) {
        this.openFigure = openFigure;
    }

    public String getIncreaseSpeed() {
        return increaseSpeed;
    }

    public void setIncreaseSpeed(String increaseSpeed) {
        this.increaseSpeed = increaseSpeed;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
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

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
