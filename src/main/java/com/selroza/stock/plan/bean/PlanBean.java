package com.selroza.stock.plan.bean;

/**
 * A trading plan of an expert. status is the plan's stage, tradeStatus the buyer's state
 * (2 and up: bought); hasRight is 1 when the user may see the plan's conversions.
 */
public class PlanBean {
    public String planId;
    public String pkgId;
    public String sku;
    public String userId;
    public String name;
    public String title;
    public String summary;
    public String helpMsgUrl;
    public int status;
    public int tradeStatus;
    public int hasRight;
    public int isGiftRoom;
    public int isRefund;
    public int isV;
    public int isOrg;
    public long createdTime;
    public String pricePlan;
    public String incomeRateTarget;
    public String incomeRateActual;
    public String stopLineRate;
    public String successRateHistory;
    public String successCnt;
    public String daysPlan;
    public String daysActual;
    public String numberPlan;
    public String numberActual;
    public ExpertVo expVo;

    /** The expert who made the plan. */
    public static class ExpertVo {
        public String name;
        public String imageS;
        public String company;
        public String title;
    }
}
