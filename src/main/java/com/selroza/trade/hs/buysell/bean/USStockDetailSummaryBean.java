/*
 * Models a US stock detail summary response: a BaseBean wrapping one nested DataBean. The DataBean
 * carries quote, extended-session quote, five-level bid and ask book, valuation and fund figures
 * as Strings. Its only non-String fields are useExtended, isatten and showDelayIcon, and each of
 * them defaults to false. Callers read the public fields directly and parse any numbers
 * themselves.
 */
package com.selroza.trade.hs.buysell.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class USStockDetailSummaryBean extends BaseBean implements Serializable {

    /**
     * Stays null until assigned, so any access must guard against a missing DataBean.
     */
    public DataBean data;

    public USStockDetailSummaryBean() {
        // 热修复框架要求的类引用,永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class DataBean implements Serializable {

        public String exchCode;
        public String market;
        public String marketName;
        public String code;
        public String name;
        public String state;
        /**
         * whetherExtended and tradable are Strings rather than booleans, so tests on them must
         * compare text, unlike useExtended below.
         */
        public String whetherExtended;
        public String tradable;
        public String extendedTime;
        public String timeZone;
        public String current;
        public String preClose;
        public String change;
        public String changeRange;
        public String amplitude;
        public String high;
        public String low;
        /**
         * Open keeps its capital O exactly as named, unlike the other lower-case fields, so any
         * code that binds fields by name must match it.
         */
        public String Open;
        public String turnover;
        public String highWeek52;
        public String lowWeek52;
        /**
         * The Extended fields are kept apart from current, change and changeRange above, so both
         * sets can be read at once.
         */
        public String changeExtended;
        public String changeRangeExtended;
        public String currentExtended;
        public String currentVolumeExtended;
        /**
         * Levels one to five follow as sell and buy pairs, with each price and volume stored as
         * its own String field.
         */
        public String sellPrice1;
        public String buyPrice1;
        public String sellVolume1;
        public String buyVolume1;
        public String sellPrice2;
        public String buyPrice2;
        public String sellVolume2;
        public String buyVolume2;
        public String sellPrice3;
        public String buyPrice3;
        public String sellVolume3;
        public String buyVolume3;
        public String sellPrice4;
        public String buyPrice4;
        public String sellVolume4;
        public String buyVolume4;
        public String sellPrice5;
        public String buyPrice5;
        public String sellVolume5;
        public String buyVolume5;
        public String peRatio;
        public String netValue;
        public String unitNet;
        public String cumuNet;
        public String tempVolume;
        public String share;
        public String marketCaptilization;
        public String dividendRatio;
        public String earningsPerShare;
        public String totalAssets;
        public String interestEndDate;
        public String equalNum;
        public String assetNet;
        public String industryName;
        public String discountRate;
        public String foundDate;
        public String stateMsg;
        public String usTrade;
        public String usTradeTime;
        public String shareTrade;
        public String totalShare;
        public String interestStartDate;
        public String maVol25;
        public String decreaseNum;
        public String increaseNum;
        public String volomeRatio;
        public String turnoverRate;
        /**
         * Primitive booleans, so each reads false when never set.
         */
        public boolean useExtended;
        public boolean isatten;
        public boolean showDelayIcon;

        public DataBean() {
            // 热修复框架要求的类引用,永不执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
