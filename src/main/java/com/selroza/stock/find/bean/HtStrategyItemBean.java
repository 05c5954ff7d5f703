/*
 * Plain data holder for one strategy list item, with public fields read and written directly.
 * Every field is a String except createTime, which is a long.
 */
package com.selroza.stock.find.bean;

public class HtStrategyItemBean {

    public String strategyName;
    public String incomeDay;
    public String rate;
    public String type;
    public String currentPerson;
    public String maxPerson;
    public String lcsPhoto;
    public String lcsName;
    public String strH5Url;
    public String expertH5Url;
    public String status;
    public String financierId;
    public long createTime;
    public String id;
    public String statusDesc;
    public String successRate;
    public String totalSucStrategy;

}
