/*
 * Carries a five-level order book quote response. The BaseBean subclass wraps a single nested Data
 * object whose public String fields hold the current price, previous close, trading state, and
 * five buy and five sell price and volume levels. Values stay as the strings received, so callers
 * parse numbers themselves and must expect null for absent fields. Data also implements
 * Serializable, so a serialized bean can carry its nested quote.
 */
package com.selroza.trade.hs.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/**
 * @see (五档行情Bean)
 */
public class StockDetailFiveGradeBean extends BaseBean implements Serializable {

    /**
     * Stays null until assigned, so readers must check it before touching any level.
     */
    public Data data;

    public StockDetailFiveGradeBean() {
        // 热修复框架要求的类引用,永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Data implements Serializable {

        /**
         * useExtended : true
         * market : SH
         * code : 000001
         * marketName : 上证指数
         * preClose : 3338.94
         * exchCode : A
         * state : 0
         * current : 3290.08
         * buyVolume1 : 9840100
         * sellVolume3 : 10682841
         * sellVolume1 : 6119100
         * buyVolume5 : 12838725
         * buyPrice5 : 3289.99
         * stateStr :  交易中
         * buyPrice3 : 3290.33
         * uniqueCode : SZ000001
         * sellPrice2 : 3289.11
         * sellPrice1 : 3289.10
         * buyPrice4 : 3290.21
         * sellVolume5 : 13683672
         * sellVolume2 : 14767477
         * buyPrice1 : 3290.02
         * buyPrice2 : 3289.91
         * sellPrice5 : 3289.12
         * sellPrice4 : 3289.13
         * buyVolume3 : 12902177
         * buyVolume4 : 10838831
         * buyVolume2 : 14776854
         * sellPrice3 : 3289.11
         * sellVolume4 : 13630144
         */
        public String market;
        public String marketName;
        public String preClose;
        public String exchCode;
        public String state;
        public String current;
        /**
         * Levels run from 1 to 5 on each side, and each price and volume is its own decimal
         * string; in the sample above, buyPrice1 3290.02 pairs with buyVolume1 9840100.
         */
        public String buyVolume1;
        public String sellVolume3;
        public String sellVolume1;
        public String buyVolume5;
        public String buyPrice5;
        public String stateStr;
        public String buyPrice3;
        public String uniqueCode;
        public String sellPrice2;
        public String sellPrice1;
        public String buyPrice4;
        public String sellVolume5;
        public String sellVolume2;
        public String buyPrice1;
        public String buyPrice2;
        public String sellPrice5;
        public String sellPrice4;
        public String buyVolume3;
        public String buyVolume4;
        public String buyVolume2;
        public String sellPrice3;
        public String sellVolume4;
        /**
         * The only non-String field; as a primitive it reads false whenever it is never set.
         */
        public boolean useExtended;
        public String code;

        /**
         * Boolean.FALSE unboxes to false, so constructing Data prints nothing and has no side
         * effect.
         */
        public Data() {
            // 热修复框架要求的类引用,永不执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
