/*
 * Response wrapper for a five-level order book quote. data carries the current price, previous
 * close, market, trading state and, for levels 1 to 5, buy and sell prices and volumes. All of
 * these are text except the useExtended flag, so callers parse what they need.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/**
 * Desc:五档信息实体
 */
public class StockDetailFiveGradeBean extends BaseBean implements Serializable {

    /**
     * data : {"sellPrice2":"7.90","buyVolume1":"87512","exchCode":"SS","current":"7.80","sellVolume1":"45","sellVolume3":"3996","code":"600519","market":"SS_MKT","stateStr":"连续竞价","sellVolume4":"10000","preClose":"7.95","sellPrice4":"8.40","buyPrice2":"7.70","marketName":"上海A股","buyPrice1":"7.80","sellPrice5":"8.50","buyVolume2":"686264","buyPrice4":"7.50","uniqueCode":"SS600519","sellPrice3":"8.10","sellVolume2":"10000","buyVolume4":"10000","state":"S ","useExtended":true,"sellVolume5":"25331","buyVolume3":"1762","buyPrice3":"7.60","sellPrice1":"7.80","buyPrice5":"7.40","buyVolume5":"3293"}
     */


    public Data data;

    /**
     * Static nested, so it can be created without a wrapper instance. As a field of a Serializable
     * class it must itself be Serializable, or writing the wrapper would fail with
     * NotSerializableException.
     */
    public static class Data implements Serializable {
        /**
         * sellPrice2 : 7.90
         * buyVolume1 : 87512
         * exchCode : SS
         * current : 7.80
         * sellVolume1 : 45
         * sellVolume3 : 3996
         * code : 600519
         * market : SS_MKT
         * stateStr : 连续竞价
         * sellVolume4 : 10000
         * preClose : 7.95
         * sellPrice4 : 8.40
         * buyPrice2 : 7.70
         * marketName : 上海A股
         * buyPrice1 : 7.80
         * sellPrice5 : 8.50
         * buyVolume2 : 686264
         * buyPrice4 : 7.50
         * uniqueCode : SS600519
         * sellPrice3 : 8.10
         * sellVolume2 : 10000
         * buyVolume4 : 10000
         * state : S
         * useExtended : true
         * sellVolume5 : 25331
         * buyVolume3 : 1762
         * buyPrice3 : 7.60
         * sellPrice1 : 7.80
         * buyPrice5 : 7.40
         * buyVolume5 : 3293
         */

        public String sellPrice2;
        /**
         * Fields follow the order of the sample payload, not the depth level, so a level's price
         * and volume sit apart; look fields up by name.
         */
        public String buyVolume1;
        public String exchCode;
        public String current;
        public String sellVolume1;
        public String sellVolume3;
        public String code;
        public String market;
        public String stateStr;
        public String sellVolume4;
        public String preClose;
        public String sellPrice4;
        public String buyPrice2;
        public String marketName;
        public String buyPrice1;
        public String sellPrice5;
        public String buyVolume2;
        public String buyPrice4;
        public String uniqueCode;
        public String sellPrice3;
        public String sellVolume2;
        public String buyVolume4;
        /**
         * In the sample, state ends with a space (S followed by a blank), which an exact string
         * comparison has to match. stateStr holds the display text.
         */
        public String state;
        /**
         * The only non-text field here; as a plain boolean it stays false unless set.
         */
        public boolean useExtended;
        public String sellVolume5;
        public String buyVolume3;
        public String buyPrice3;
        public String sellPrice1;
        public String buyPrice5;
        public String buyVolume5;
    }
}
