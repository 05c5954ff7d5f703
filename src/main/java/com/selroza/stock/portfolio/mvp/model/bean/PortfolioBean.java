/*
 * Holds one portfolio's details as parsed from the server, with nested Asset and Profit blocks
 * that may be absent, and two helpers that turn string flags into booleans.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.utils.NumberUtils;

public class PortfolioBean {
    /**
     * 组合ID
     */
    public String portfolioId;
    /**
     * 组合编号
     */
    public String groupId;
    /**
     * 组合名称
     */
    public String name;
    /**
     * 组合说明
     */
    public String info;
    /**
     * 头像
     */
    public String userHeadImage;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 投顾ID
     */
    public String userId;
    /**
     * 投顾专属标识
     */
    public String type;

    /**
     * 是否机构专属 0：个人，1：机构
     */
    public String isOrg;
    /**
     * Either nested block may be null when the response omits it, so readers must check before
     * use.
     */
    @Nullable
    public Asset asset;
    @Nullable
    public Profit profit;
    /**
     * 配比开始时间
     */
    public String buildTime;
    /**
     * 配比结束时间
     */
    public String endTime;
    /**
     * 配比状态 0在配比中 1配比结束
     */
    public String status;
    /**
     * 是否为用户自己的组合 0否 1是
     */
    public String isOwn;
    /**
     * 是否是V标用户
     */
    public String isV;

    public class Asset {
        public String dayAmt;
        public String assertVal;
        public String mktVal;
        public String available;
        public String sumIncome;  //累计盈亏
    }

    public class Profit {
        public String ranking;
        public String todayRatio;
        public String weeklyRatio;
        public String monthlyRatio;
        public String accumulatedRatio;
        public String accumulated;
        public String sharpe;
        public String maxRetracement;
    }

    /**
     * 配比是否已结束
     */
    public boolean isMatchOver() {
        // Any status other than "0" counts as finished, including null or an unknown value: "0"
        // gives false, while "1" or null gives true.
        return !"0".equals(status);
    }

    public boolean isOwn() {
        // Reads the isOwn field through NumberUtils.isTrue; the field and this method share the
        // name isOwn.
        return NumberUtils.isTrue(isOwn);
    }

}
