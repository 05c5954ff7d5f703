/*
 * Holds the parsed quote summary of one security. The response wrapper extends BaseBean and
 * carries a nullable DataBean with price, volume, five-level order book, pre/post-market and
 * trading-time fields. USStockDetailSummaryRequest names this class as its parser target.
 * StockDetailState.applySummary copies the response's systime and the data's usTrade, usTradeTime,
 * timeZone and exchCode into its own fields. Both classes implement Serializable, so the summary
 * can be kept inside the serializable StockDetailState.
 */
package com.jd.jr.stock.market.detail.custom.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class USStockDetailSummaryBean extends BaseBean implements Serializable{
    /**
     * Can be null when the response has no payload. In that case applySummary skips the data copy
     * but still takes systime.
     */
    @Nullable
    public DataBean data;

    /**
     * Every quote value except isKcb, showPh and showDelayIcon is kept as a string as received, so
     * any arithmetic needs parsing first. Of these fields, StockDetailState reads only name,
     * usTrade, usTradeTime, timeZone and exchCode.
     */
    public static class DataBean implements Serializable{

        public String code;
        public String name;
        public String stockCode;
        public String exchCode;
        public String market;
        public String marketName;
        public String current;
        public String change;
        public String changeRange;
        public String amplitude;
        public String volomeRatio;
        public String stRatio;
        public String preClose;
        public String pb;
        public String peRatio;
        public String dyRatio;
        public String dividendRatio;

        public String maVol25;
        public String turnover;//成交额
        public String share;
        public String shareTrade;

        public String state;
        public String stateMsg;
        public String high;
        public String low;
        public String Open;
        public String avgPrice;
        public String totalShare;
        public String marketCaptilization;//总市值
        public String currencyCapital;//流通市值
        public String totalAssets;
        public String assetNet;
        public String unitNet;
        public String netValue;
        public String inTrade;
        public String outTrade;
        public String cumuNet;

        public String tempVolume;
        public String tempVolumePh;
        public String turnoverRate;//换手率
        public String industryName;
        public String decreaseNum;
        public String equalNum;
        public String increaseNum;
        public String etRatio;
        public String upLimit;
        public String downLimit;
        public String highWeek52;
        public String lowWeek52;
        public String discountRate;
        public String earningsPerShare;
        public String foundDate;
        public boolean isKcb;

        /**
         * Order book levels 1 to 5 each take four fields, with the level number as suffix. Adding
         * a level means adding all four.
         */
        public String buyPrice1;
        public String sellPrice1;
        public String buyVolume1;
        public String sellVolume1;

        public String buyPrice2;
        public String sellPrice2;
        public String buyVolume2;
        public String sellVolume2;

        public String buyPrice3;
        public String sellPrice3;
        public String buyVolume3;
        public String sellVolume3;

        public String buyPrice4;
        public String sellPrice4;
        public String buyVolume4;
        public String sellVolume4;

        public String buyPrice5;
        public String sellPrice5;
        public String buyVolume5;
        public String sellVolume5;

        //盘后盘前字段
        public String shareTradePh;//盘后盘前成交量
        public String turnoverPh;//盘后盘前成交额
        /**
         * Only level 1 of the order book has a Ph counterpart.
         */
        public String buyPrice1Ph;
        public String sellPrice1Ph;
        public String buyVolume1Ph;
        public String sellVolume1Ph;
        public boolean showPh; //是否展示盘前、盘后
        public boolean showDelayIcon;//市场数据延时图标

        /**
         * For the US and HK markets, StockDetailState.getCandleTextResId shows usTradeTime and
         * timeZone joined by a space.
         */
        public String usTrade;
        public String usTradeTime;
        public String timeZone;
        public String interestEndDate;//结息截至日期
        public String interestStartDate;//计息起始日期

    }
}
