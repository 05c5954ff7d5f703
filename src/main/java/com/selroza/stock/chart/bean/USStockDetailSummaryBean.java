/*
 * Response wrapper for a security's summary. DataBean mixes quote fields, five-level depth,
 * extended-hours fields, fund fields such as unit and cumulative net value, and company figures.
 * Nearly all values are strings that callers parse.
 * FundDetailLandscapeActivity.onSummaryDataChanged reads change, changeRange, current and
 * tempVolume to redraw its header. Both classes are Serializable, which the nested DataBean needs
 * so that the wrapper can be serialized.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class USStockDetailSummaryBean extends BaseBean implements Serializable {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String interestStartDate;
        public String interestEndDate;
        /**
         * When this is empty or null, FundDetailLandscapeActivity shows 0.00% in its place.
         */
        public String changeRange;
        public String lowWeek52;
        public String highWeek52;
        public String assetNet;
        public String buyVolume3;
        public String buyPrice4;
        public String cumuNet;
        public String unitNet;
        public String Open;
        public String sellVolume2;
        public String timeZone;
        public String buyPrice3;
        public String low;
        public String high;
        public String sellPrice3;
        /**
         * Formatted by the fund header using the page's decimalDigits.
         */
        public String current;
        public String buyPrice5;
        public String sellPrice2;
        public String buyPrice1;
        public String sellPrice4;
        public String industryName;
        public String usTrade;
        public String buyVolume1;
        public String usTradeTime;
        public String code;
        public String dividendRatio;
        public String market;
        public String marketName;
        public String exchCode;
        public String buyPrice2;
        public String marketCaptilization;
        public String turnover;
        public String sellPrice5;
        public String netValue;
        public String sellVolume5;
        public String whetherExtended;
        public String totalShare;
        public String currentExtended;
        public String discountRate;
        public String extendedTime;
        public String sellVolume1;
        public String name;
        public String equalNum;
        public String shareTrade;
        public String increaseNum;
        public String peRatio;
        public String buyVolume4;
        public String sellVolume4;
        /**
         * Parsed to float by the fund header only to choose the rise or fall colour.
         */
        public String change;
        public String sellPrice1;
        public String buyVolume2;
        public String turnoverRate;
        /**
         * Text despite its numeric meaning. The fund header parses it as a double, formats it with
         * two decimals and appends 手.
         */
        public String tempVolume;
        public String share;
        public String buyVolume5;
        public String maVol25;
        public String earningsPerShare;
        public String totalAssets;
        public String currentVolumeExtended;
        public String preClose;
        public String tradable;
        public String foundDate;
        public String changeExtended;
        public String decreaseNum;
        public String sellVolume3;
        public String amplitude;
        public String volomeRatio;
        /**
         * useExtended and showDelayIcon are the only booleans here; they stay false unless set.
         */
        public boolean useExtended;
        public String changeRangeExtended;
        public String stateMsg;
        public boolean showDelayIcon;
        public String state;
    }
}
