package com.selroza.stock.my.bean;

import java.io.Serializable;

/**
 * @Description:我的策略Item数据
 */

public class HtStrategyItemBean implements Serializable{
    //策略id
    public String id;
    //类型
    public String type;
    //套餐id
    public String pkgId;
    //策略名称
    public String strategyName;
    //所属公司
    public String company;
    //运行天数
    public String runDay;
    //策略提供人
    public String lcsName;
    //策略提供人头像
    public String lcsPhoto;
    //选仓人数
    public String currentPerson;
    //策略状态
    public int status;
    //成功盈利率
    public String successRate;
    //策略状态描述
    public String statusDesc;
    //创建时间
    public long createTime;
    //总成功策略数量
    public String totalSucStrategy;
    //总预期收益率
    public String maxIncome;
    //预期收益率
    public String rate;
    //最长持仓天数
    public String incomeDay;
    //最大选仓人数
    public String maxPerson;
}
