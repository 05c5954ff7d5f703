/*
 * Holds comparable ETFs for one fund view as a list of DataBean entries, each a row of quote and
 * identity values reached through getters and setters. Every field is a String, prices, volumes
 * and upLevel included, so numbers such as current 12.98 and placeholders such as "--" both arrive
 * as text, and any arithmetic needs a parse first. The outer class only holds the list.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Description (美股ETF_对照基金同类)
 */
public class USStockETFSameCategoryBean extends BaseBean {

    /**
     * code : 0
     * data : [{"buyPrice1":"--","buyVolume1":"--","code":"AAPX","current":"12.98","etfAlias":"跟踪苹果","market":"XNAS","marketName":"纳斯达克","name":"Direxion Daily AAPL Bull 2X Shares","preClose":"13.72","sellPrice1":"--","sellVolume1":"--","state":"N","stateStr":"","uniqueCode":"AAPX","upLevel":2,"upMoney":"0.2"},{"buyPrice1":"--","buyVolume1":"--","code":"AAPU","current":"18.01","etfAlias":"做空苹果","market":"XNAS","marketName":"纳斯达克","name":"Direxion Daily AAPL Bear 2X Shares","preClose":"16.9","sellPrice1":"--","sellVolume1":"--","state":"N","stateStr":"","uniqueCode":"AAPU","upLevel":2,"upMoney":"0.2"}]
     */

    public List<DataBean> data;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs; it only leaves a reference to
     * Hack in this class.
     */
    public USStockETFSameCategoryBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

        /**
         * buyPrice1 : --
         * buyVolume1 : --
         * code : AAPX
         * current : 12.98
         * etfAlias : 跟踪苹果
         * market : XNAS
         * marketName : 纳斯达克
         * name : Direxion Daily AAPL Bull 2X Shares
         * preClose : 13.72
         * sellPrice1 : --
         * sellVolume1 : --
         * state : N
         * stateStr :
         * uniqueCode : AAPX
         * upLevel : 2
         * upMoney : 0.2
         */

    public class DataBean {
        /**
         * The four best bid and ask fields read "--" in the sample; Double.parseDouble("--")
         * throws NumberFormatException, so they need a placeholder check before any conversion.
         */
        private String buyPrice1;
        private String buyVolume1;
        /**
         * code and uniqueCode hold the same ticker in both sample rows, but they are separate
         * fields and setting one leaves the other as it was.
         */
        private String code;
        private String current;
        private String etfAlias;
        private String market;
        private String marketName;
        private String name;
        private String preClose;
        private String sellPrice1;
        private String sellVolume1;
        /**
         * state is "N" and stateStr empty in both sample rows; both are stored as given, with no
         * check against a fixed set of values.
         */
        private String state;
        private String stateStr;
        private String uniqueCode;
        /**
         * Kept as text although the sample shows a bare 2, so ordering with compareTo is character
         * order, where "10" sorts before "2".
         */
        private String upLevel;
        private String upMoney;

        /**
         * An inner-class constructor: building an entry needs an enclosing
         * USStockETFSameCategoryBean, and the branch below never runs.
         */
        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each getter returns the stored String or null if never set, and each setter stores its
         * argument with no trimming, parsing or null check.
         */
        public String getBuyPrice1() {
            return buyPrice1;
        }

        public void setBuyPrice1(String buyPrice1) {
            this.buyPrice1 = buyPrice1;
        }

        public String getBuyVolume1() {
            return buyVolume1;
        }

        public void setBuyVolume1(String buyVolume1) {
            this.buyVolume1 = buyVolume1;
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

        public String getEtfAlias() {
            return etfAlias;
        }

        public void setEtfAlias(String etfAlias) {
            this.etfAlias = etfAlias;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPreClose() {
            return preClose;
        }

        public void setPreClose(String preClose) {
            this.preClose = preClose;
        }

        public String getSellPrice1() {
            return sellPrice1;
        }

        public void setSellPrice1(String sellPrice1) {
            this.sellPrice1 = sellPrice1;
        }

        public String getSellVolume1() {
            return sellVolume1;
        }

        public void setSellVolume1(String sellVolume1) {
            this.sellVolume1 = sellVolume1;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateStr() {
            return stateStr;
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public String getUpLevel() {
            return upLevel;
        }

        public void setUpLevel(String upLevel) {
            this.upLevel = upLevel;
        }

        public String getUpMoney() {
            return upMoney;
        }

        public void setUpMoney(String upMoney) {
            this.upMoney = upMoney;
        }
    }
}
