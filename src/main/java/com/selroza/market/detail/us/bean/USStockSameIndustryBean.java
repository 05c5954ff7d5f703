/*
 * Holds a list of stock rows, where each row is a DataBean that keeps every attribute as a String
 * with a plain getter and setter. The outer bean extends BaseBean and exposes its rows only
 * through the public data field. Neither class parses, checks or derives any value, so callers
 * convert numeric text themselves and must handle null for any attribute never set.
 */
package com.selroza.market.detail.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Cloneable but does not override clone, so any copy made through Object.clone is
 * shallow: it shares the same data list and the same DataBean objects as the original.
 */
public class USStockSameIndustryBean extends BaseBean implements Serializable, Cloneable {
    /**
     * Public and unguarded, so any code may replace the list or change its contents. It stays null
     * until assigned, and this class does not tell a null list, an empty list and a filled one
     * apart.
     */
    public List<DataBean> data;

    /**
     * A non-static inner class, so each row holds a reference to the USStockSameIndustryBean that
     * created it. Building one therefore needs an outer instance, and Java serialization of a row
     * also writes that outer bean. As with the outer class, clone is not overridden, though every
     * field here is an immutable String, so a shallow copy shares nothing mutable.
     */
    public  class DataBean  implements Serializable,Cloneable{

        /**
         * All 35 fields are Strings with no initial value, so each reads as null until its setter
         * runs. Any number arrives and stays as text, with no parsing, format check or range
         * check.
         */
        private String amplitude;
        private String area;
        private String change;
        private String changeRange;
        private String code;
        private String current;
        private String downLimit;
        private String highWeek52;
        private String lowWeek52;
        private String market;
        private String name;
        private String peRatio;
        private String quicklySpeed;
        private String shareTrade;
        private String state;
        private String tradeType;
        private String turnoverRate;
        private String uniqueCode;
        private String upLimit;
        private String viewCode;
        /**
         * The name volomeRatio is spelled the same in the field and in its accessors. Any renaming
         * has to change all three together, and any name-based mapping that fills this bean would
         * see the new name.
         */
        private String volomeRatio;
        private String currencyCapital;
        private String currencyShare;
        private String currencyType;
        private String currentVolume;
        private String dividendRatio;
        private String earningsPerShare;
        private String high;
        private String id;
        private String iopv;
        private String low;
        private String maVol25;
        /**
         * Spelled marketCaptilization here and in getMarketCaptilization/setMarketCaptilization,
         * so the same rule applies: rename all three together or none.
         */
        private String marketCaptilization;
        private String marketName;
        private String stateStr;


        /**
         * The stateStr accessors come first even though the field is declared last. Like every
         * pair here, they store and return the reference unchanged, with no null check or
         * trimming.
         */
        public String getStateStr() {
            return stateStr;
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
        }

        public String getAmplitude() {
            return amplitude;
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getChangeRange() {
            return changeRange;
        }

        public void setChangeRange(String changeRange) {
            this.changeRange = changeRange;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getDownLimit() {
            return downLimit;
        }

        public void setDownLimit(String downLimit) {
            this.downLimit = downLimit;
        }

        public String getHighWeek52() {
            return highWeek52;
        }

        public void setHighWeek52(String highWeek52) {
            this.highWeek52 = highWeek52;
        }

        public String getLowWeek52() {
            return lowWeek52;
        }

        public void setLowWeek52(String lowWeek52) {
            this.lowWeek52 = lowWeek52;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPeRatio() {
            return peRatio;
        }

        public void setPeRatio(String peRatio) {
            this.peRatio = peRatio;
        }

        public String getQuicklySpeed() {
            return quicklySpeed;
        }

        public void setQuicklySpeed(String quicklySpeed) {
            this.quicklySpeed = quicklySpeed;
        }

        public String getShareTrade() {
            return shareTrade;
        }

        public void setShareTrade(String shareTrade) {
            this.shareTrade = shareTrade;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getTurnoverRate() {
            return turnoverRate;
        }

        public void setTurnoverRate(String turnoverRate) {
            this.turnoverRate = turnoverRate;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public String getUpLimit() {
            return upLimit;
        }

        public void setUpLimit(String upLimit) {
            this.upLimit = upLimit;
        }

        public String getViewCode() {
            return viewCode;
        }

        public void setViewCode(String viewCode) {
            this.viewCode = viewCode;
        }

        public String getVolomeRatio() {
            return volomeRatio;
        }

        public void setVolomeRatio(String volomeRatio) {
            this.volomeRatio = volomeRatio;
        }

        public String getCurrencyCapital() {
            return currencyCapital;
        }

        public void setCurrencyCapital(String currencyCapital) {
            this.currencyCapital = currencyCapital;
        }

        public String getCurrencyShare() {
            return currencyShare;
        }

        public void setCurrencyShare(String currencyShare) {
            this.currencyShare = currencyShare;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getCurrentVolume() {
            return currentVolume;
        }

        public void setCurrentVolume(String currentVolume) {
            this.currentVolume = currentVolume;
        }

        public String getDividendRatio() {
            return dividendRatio;
        }

        public void setDividendRatio(String dividendRatio) {
            this.dividendRatio = dividendRatio;
        }

        public String getEarningsPerShare() {
            return earningsPerShare;
        }

        public void setEarningsPerShare(String earningsPerShare) {
            this.earningsPerShare = earningsPerShare;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        /**
         * The id is held as text like every other field. There is no equals or hashCode override,
         * so two rows with the same id are still distinct objects in lists and sets.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIopv() {
            return iopv;
        }

        public void setIopv(String iopv) {
            this.iopv = iopv;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getMaVol25() {
            return maVol25;
        }

        public void setMaVol25(String maVol25) {
            this.maVol25 = maVol25;
        }

        public String getMarketCaptilization() {
            return marketCaptilization;
        }

        public void setMarketCaptilization(String marketCaptilization) {
            this.marketCaptilization = marketCaptilization;
        }

        public String getMarketName() {
            return marketName;
        }

        /**
         * Last setter in the row. A new attribute needs its own private String field plus a getter
         * and setter added in this same style, since nothing maps fields automatically inside this
         * class.
         */
        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }
    }
}
