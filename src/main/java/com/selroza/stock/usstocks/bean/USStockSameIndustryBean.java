/*
 * Holds a peer-list response: data is a list of DataBean entries, each a row of quote,
 * price-limit, valuation and identity values for one security, all kept as Strings behind plain
 * getters and setters. Nothing here parses, sorts or filters the rows; the sample mixes several
 * market codes and currencyType values that are empty, SGD or JPY, so one list is not limited to
 * one market or currency. Both classes implement Serializable and Cloneable, and DataBean, as a
 * non-static inner class, stays tied to the outer instance that created it.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 美股同行数据MODEL
 */
public class USStockSameIndustryBean extends BaseBean implements Serializable, Cloneable {
    /**
     * code : 0
     * data : [{"amplitude":"0.0130","area":"Americas","change":"0","changeRange":"0","code":"NTES","currencyCapital":"","currencyShare":"","currencyType":"","current":"31.39","currentVolume":"2707047","dividendRatio":"","downLimit":"21.09","earningsPerShare":"6.338404","high":"31.93","highWeek52":"31.93","id":"NASDAQNTES","iopv":"","low":"31.12","lowWeek52":"17.84","maVol25":"5170694","market":"XNAS","marketCaptilization":"","marketName":"纳斯达克","name":"网易","peRatio":"4.952528","quicklySpeed":"","shareTrade":"51.04","state":"N","stateStr":"","tradeType":"","turnoverRate":"","uniqueCode":"NTES","upLimit":"34.16","viewCode":"NTES","volomeRatio":"0.524"},{"amplitude":"0.0098","area":"Americas","change":"0","changeRange":"0","code":"LEJU","currencyCapital":"","currencyShare":"","currencyType":"","current":"16.47","currentVolume":"879555","dividendRatio":"","downLimit":"10.19","earningsPerShare":"0.276143","high":"16.60","highWeek52":"16.60","id":"NASDAQLEJU","iopv":"","low":"15.92","lowWeek52":"7.08","maVol25":"5848094","market":"XNAS","marketCaptilization":"","marketName":"纳斯达克","name":"乐居","peRatio":"59.637777","quicklySpeed":"","shareTrade":"0","state":"N","stateStr":"","tradeType":"","turnoverRate":"","uniqueCode":"LEJU","upLimit":"12.45","viewCode":"LEJU","volomeRatio":"0.152"},{"amplitude":"0.1174","area":"Americas","change":"0","changeRange":"0","code":"SOGO","currencyCapital":"","currencyShare":"","currencyType":"","current":"7.63","currentVolume":"1310640","dividendRatio":"","downLimit":"5.37","earningsPerShare":"-0.235027","high":"8.25","highWeek52":"8.25","id":"NASDAQSOGO","iopv":"","low":"8.16","lowWeek52":"2.78","maVol25":"1318683","market":"XCBF","marketCaptilization":"","marketName":"美国交易场外柜台市场","name":"搜狗","peRatio":"-32.469493","quicklySpeed":"","shareTrade":"11.85","state":"N","stateStr":"","tradeType":"","turnoverRate":"","uniqueCode":"SOGO","upLimit":"6.44","viewCode":"SOGO","volomeRatio":"0.148"},{"amplitude":"0.1021","area":"Americas","change":"0","changeRange":"0","code":"JMEI","currencyCapital":"","currencyShare":"","currencyType":"","current":"1.66","currentVolume":"692410","dividendRatio":"","downLimit":"1.20","earningsPerShare":"-0.454467","high":"1.70","highWeek52":"1.70","id":"NASDAQJMEI","iopv":"","low":"1.63","lowWeek52":"0.228","maVol25":"2534036","market":"XNAS","marketCaptilization":"","marketName":"纳斯达克","name":"欧酷","peRatio":"-3.510550","quicklySpeed":"","shareTrade":"3.37","state":"N","stateStr":"","tradeType":"","turnoverRate":"","uniqueCode":"JMEI","upLimit":"1.55","viewCode":"JMEI","volomeRatio":"0.142"},{"amplitude":"0.0302","area":"Americas","change":"0","changeRange":"0","code":"SFUN","currencyCapital":"","currencyShare":"","currencyType":"","current":"6.15","currentVolume":"54700","dividendRatio":"","downLimit":"","earningsPerShare":"-20.38561","high":"5.97","highWeek52":"5.97","id":"NASDAQSFUN","iopv":"","low":"6.63","lowWeek52":"2.15","maVol25":"403466","market":"XNAS","marketCaptilization":"","marketName":"纳斯达克","name":"新华夏","peRatio":"-0.301707","quicklySpeed":"","shareTrade":"191.70","state":"N","stateStr":"","tradeType":"","turnoverRate":"","uniqueCode":"SFUN","upLimit":"","viewCode":"SFUN","volomeRatio":"0.136"},{"amplitude":"0.0306","area":"Europe","change":"0","changeRange":"0","code":"E5H","currencyCapital":"806837456.4","currencyShare":"105873.88","currencyType":"SGD","current":"7.43","currentVolume":"19835600","dividendRatio":"0.11","downLimit":"","earningsPerShare":"","high":"7.56","highWeek52":"7.56","id":"SGE5H","iopv":"","low":"7.28","lowWeek52":"5.52","maVol25":"17460760","market":"XSES","marketCaptilization":"806837456.4","marketName":"新加坡证券交易所","name":"Sakai Ovex","peRatio":"","quicklySpeed":"","shareTrade":"41.38","state":"N","stateStr":"","tradeType":"TB","turnoverRate":"0.007","uniqueCode":"E5H","upLimit":"","viewCode":"E5H","volomeRatio":"0.133"},{"amplitude":"0.0062","area":"Americas","change":"0","changeRange":"0","code":"UXIN","currencyCapital":"","currencyShare":"","currencyType":"","current":"2.01","currentVolume":"150586","dividendRatio":"","downLimit":"-","earningsPerShare":"-0.619029","high":"2.03","highWeek52":"2.03","id":"NASDAQUXIN","iopv":"","low":"3.31","lowWeek52":"0.790","maVol25":"1118453","market":"XCBO","marketCaptilization":"","marketName":"美国交易场外柜台市场","name":"优信二手车","peRatio":"-2.253126","quicklySpeed":"","shareTrade":"172.50","state":"N","stateStr":"","tradeType":"","turnoverRate":"0.001","uniqueCode":"UXIN","upLimit":"3.31","viewCode":"UXIN","volomeRatio":"0.130"},{"amplitude":"0.0125","area":"Asia","change":"0","changeRange":"0","code":"6429","currencyCapital":"638121993.7","currencyShare":"414988.7","currencyType":"JPY","current":"1624","currentVolume":"188900","dividendRatio":"","downLimit":"1263","earningsPerShare":"-165.269180","high":"1655","highWeek52":"1655","id":"TSE_JP6429","iopv":"","low":"1576","lowWeek52":"974","maVol25":"1094224","market":"XTKS","marketCaptilization":"638121993.7","marketName":"东京证券交易所","name":"三阳工业","peRatio":"-9.823363","quicklySpeed":"","shareTrade":"52.35","state":"N","stateStr":"","tradeType":"TB","turnoverRate":"0.005","uniqueCode":"6429","upLimit":"2020","viewCode":"6429","volomeRatio":"0.130"},{"amplitude":"0.0193","area":"Europe","change":"0","changeRange":"0","code":"1SN","currencyCapital":"194831697.2","currencyShare":"581990.63","currencyType":"SGD","current":"0.325","currentVolume":"2353700","dividendRatio":"","downLimit":"","earningsPerShare":"","high":"0.345","highWeek52":"0.345","id":"SG1SN","iopv":"","low":"0.335","lowWeek52":"0.172","maVol25":"2138800","market":"XSES","marketCaptilization":"194831697.2","marketName":"新加坡证券交易所","name":"SOCOTEC石油","peRatio":"","quicklySpeed":"","shareTrade":"40.29","state":"N","stateStr":"","tradeType":"TB","turnoverRate":"0.003","uniqueCode":"1SN","upLimit":"0.4","viewCode":"1SN","volomeRatio":"0.128"},{"amplitude":"0.0216","area":"Europe","change":"0","changeRange":"0","code":"5GF","currencyCapital":"14906280.06","currencyShare":"44871.71","currencyType":"SGD","current":"0.33","currentVolume":"699200","dividendRatio":"0.04","downLimit":"","earningsPerShare":"","high":"0.34","highWeek52":"0.34","id":"SG5GF","iopv":"","low":"0.33","lowWeek52":"0.215","maVol25":"565356","market":"XSES","marketCaptilization":"14906280.06","marketName":"新加坡证券交易所","name":"美联电器","peRatio":"","quicklySpeed":"","shareTrade":"19.88","state":"N","stateStr":"","tradeType":"TB","turnoverRate":"0.014","uniqueCode":"5GF","upLimit":"","viewCode":"5GF","volomeRatio":"0.119"}]
     * msg :
     */

    public List<DataBean> data;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs; the only effect is a reference to
     * Hack from this class.
     */
    public USStockSameIndustryBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Because DataBean is a non-static inner class, each entry holds a hidden reference to its
     * USStockSameIndustryBean, so serializing a single entry also writes that outer bean and its
     * whole data list. Object.clone, allowed by Cloneable, copies fields shallowly, so a clone
     * keeps the same outer reference, while its String fields, being immutable, can be reset
     * through setters without touching the original.
     */
    public class DataBean implements Serializable, Cloneable {
        /**
         * amplitude : 0.0130
         * area : Americas
         * change : 0
         * changeRange : 0
         * code : NTES
         * currencyCapital :
         * currencyShare :
         * currencyType :
         * current : 31.39
         * currentVolume : 2707047
         * dividendRatio :
         * downLimit : 21.09
         * earningsPerShare : 6.338404
         * high : 31.93
         * highWeek52 : 31.93
         * id : NASDAQNTES
         * iopv :
         * low : 31.12
         * lowWeek52 : 17.84
         * maVol25 : 5170694
         * market : XNAS
         * marketCaptilization :
         * marketName : 纳斯达克
         * name : 网易
         * peRatio : 4.952528
         * quicklySpeed :
         * shareTrade : 51.04
         * state : N
         * stateStr :
         * tradeType :
         * turnoverRate :
         * uniqueCode : NTES
         * upLimit : 34.16
         * viewCode : NTES
         * volomeRatio : 0.524
         */

        private String amplitude;
        /**
         * Free-text region such as Americas, Europe or Asia in the sample; nothing in this class
         * ties it to the market code.
         */
        private String area;
        /**
         * change and changeRange read "0" in every sample row; as Strings, "0" and "0.00" are
         * unequal under equals even though they parse to the same number.
         */
        private String change;
        private String changeRange;
        private String code;
        /**
         * The three currency fields are empty in most sample rows and filled in those with a
         * currencyType, where currencyCapital equals marketCaptilization, for example 806837456.4
         * in the sixth row and 638121993.7 in the eighth.
         */
        private String currencyCapital;
        private String currencyShare;
        private String currencyType;
        private String current;
        /**
         * Volumes such as currentVolume 2707047 and maVol25 5170694 arrive as digit strings;
         * Integer.parseInt accepts them, but any value above 2147483647 throws
         * NumberFormatException, which Long.parseLong avoids.
         */
        private String currentVolume;
        /**
         * Empty in most sample rows and 0.11 or 0.04 in others; Double.parseDouble("") throws
         * NumberFormatException, so an emptiness check has to come before any parse.
         */
        private String dividendRatio;
        /**
         * downLimit and upLimit can hold a number, an empty string or, as in the seventh sample
         * row, a single "-", all as text; only the numeric form parses.
         */
        private String downLimit;
        /**
         * In the sample, peRatio matches current over earningsPerShare: the first row gives 31.39
         * / 6.338404 ≈ 4.9525 against 4.952528, and the third row's negative 7.63 / -0.235027 ≈
         * -32.46 against -32.469493. Nothing here computes it; the value is stored as received.
         */
        private String earningsPerShare;
        private String high;
        /**
         * highWeek52 equals high in every sample row, for example 31.93 in the first, though the
         * two are stored separately.
         */
        private String highWeek52;
        /**
         * In every sample row id is the ticker with a prefix added, while code, uniqueCode and
         * viewCode all hold the plain ticker; they are four separate fields, and a setter on one
         * leaves the others unchanged.
         */
        private String id;
        /**
         * iopv and quicklySpeed are empty strings in every sample row, not null, so a null check
         * alone does not detect that they carry no value.
         */
        private String iopv;
        private String low;
        private String lowWeek52;
        private String maVol25;
        private String market;
        private String marketCaptilization;
        private String marketName;
        private String name;
        private String peRatio;
        private String quicklySpeed;
        private String shareTrade;
        /**
         * state is "N" and stateStr empty in every sample row; both are stored as given, with no
         * check against a fixed set of codes.
         */
        private String state;
        private String stateStr;
        /**
         * tradeType is "TB" in the rows with a currencyType and empty in the others; turnoverRate
         * is empty in most rows without one and a small decimal such as 0.007 elsewhere.
         */
        private String tradeType;
        private String turnoverRate;
        private String uniqueCode;
        private String upLimit;
        private String viewCode;
        /**
         * The sample rows run in falling volomeRatio order, 0.524 down to 0.119; nothing in this
         * class sorts the list, so the order is whatever the list was filled with.
         */
        private String volomeRatio;

        /**
         * Same never-taken branch as the outer constructor; it only leaves a reference to Hack in
         * DataBean.
         */
        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Every getter here returns the stored String itself, or null if its setter was never
         * called, and every setter stores its argument with no trimming, parsing or null check.
         */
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

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        /**
         * Returns text, so compareTo gives character order: "879555" sorts after "2707047"
         * although it is the smaller volume.
         */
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

        /**
         * The value comes back exactly as stored, so a caller may receive "", "-" or a number
         * here.
         */
        public String getDownLimit() {
            return downLimit;
        }

        public void setDownLimit(String downLimit) {
            this.downLimit = downLimit;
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

        public String getHighWeek52() {
            return highWeek52;
        }

        public void setHighWeek52(String highWeek52) {
            this.highWeek52 = highWeek52;
        }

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

        public String getLowWeek52() {
            return lowWeek52;
        }

        public void setLowWeek52(String lowWeek52) {
            this.lowWeek52 = lowWeek52;
        }

        public String getMaVol25() {
            return maVol25;
        }

        public void setMaVol25(String maVol25) {
            this.maVol25 = maVol25;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        /**
         * Returns "" for most sample rows; only rows with a currencyType carry a capital figure
         * here.
         */
        public String getMarketCaptilization() {
            return marketCaptilization;
        }

        public void setMarketCaptilization(String marketCaptilization) {
            this.marketCaptilization = marketCaptilization;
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

        /**
         * Returns the ratio text, which can be negative, as in -3.510550 in the fourth sample row,
         * or empty, as in the rows whose currencyType is SGD.
         */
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

        /**
         * Returns text such as 51.04, or "0" as in the second sample row, with no unit attached.
         */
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

        public String getStateStr() {
            return stateStr;
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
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

        /**
         * Returns the ratio as text; when values differ in integer length, text order is not
         * numeric order, since "10.5" sorts before "9.1".
         */
        public String getVolomeRatio() {
            return volomeRatio;
        }

        public void setVolomeRatio(String volomeRatio) {
            this.volomeRatio = volomeRatio;
        }

    }
}
