/*
 * One entry of a ranking list as parsed from the server, with most fields held as strings.
 * ExpertTopListTask reformats aviMaxIncome after parsing.
 */
package com.selroza.stock.find.bean;

/**
 * 牛人热榜
 */
public class ExpertBean {

    public String tag;
    public String grade;
    public String userId;
    public String image;
    /**
     * 牛人身份：0 普通 1 投资顾问 2 组合经理
     */
    public String type;
    public String company;
    public String title;
    public String successRate;
    /**
     * 近一季度收益率
     */
    public String returnRateM;
    /**
     * 收益率
     */
    public String returnRate;
    /**
     * 历史最大收益
     */
    public String aviMaxIncome;
    public String historicalSuccessRate;

    /**
     * A string here, unlike the long time fields in the other beans.
     */
    public String createdTime;
    /**
     * 投资经理姓名
     */
    public String managerName;
    /**
     * 是否机构用户
     */
    public int isOrg;
    /**
     * 是否认证用户
     */
    public int isV;
    /**
     * 是否关注
     */
    public boolean attr;
}
