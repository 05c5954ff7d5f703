package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.core.bean.JumpInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * A fund as the fund detail page shows it: its code and type, the follow state ("1" followed), the buy
 * button's state and jumps, the latest net value or income figures and the labels.
 */
public class FundBean implements Serializable {
    public String fundCode;
    public String shortName;
    /** "8" a fund quoted by unit net value, "9" a money fund quoted by seven-day and per-10,000 income. */
    public String fundType;
    public String catName;
    public String isAttention;
    /** "1" when the fund can be bought. */
    public String buyStatus;
    public String buyStatusMsg;
    /** The listed fee (shown struck through) and the fee charged. */
    public String feeRatio;
    public String feeTrue;
    /** "1" when the fund can be bought by a fixed plan. */
    public String isFixd;
    public JumpInfoBean buyJumpMap;
    public JumpInfoBean fixedJumpMap;
    public JumpInfoBean problemjumpUrl;
    public String netValueDate;
    public FundPriceMap fundPriceMap;
    public String riskLevel;
    public String riskLevelColor;
    public List<String> topicLabelList;
    public String recommendTitle;
    public String recommendContent;

    public static class FundPriceMap implements Serializable {
        public String unitNetValue;
        public String netValueDayIncrPercent;
        public String sevenDayIncome;
        public String millionIncome;
    }
}
