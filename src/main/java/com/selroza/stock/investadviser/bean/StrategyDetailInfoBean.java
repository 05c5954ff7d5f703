package com.selroza.stock.investadviser.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Response wrapper for one strategy's detail. data may be null, so read its fields only after a
 * null check.
 */
public class StrategyDetailInfoBean extends BaseBean {

    @Nullable
    public DataBean data;

    /**
     * Every field except status is a String, including rates, counts and days, so parse before
     * doing arithmetic. A missing field stays null.
     */
    public class DataBean{
        /**
         * This is the only numeric field, so a missing status reads as 0.
         */
        public int status; //策略的状态(0-未运行;1-运行中;2-已结束; 3-已结束; 4-熔断; 5-已终止)
        public String userType; //(optional, optional): 创造者（0官方, 1个人）
        public String userState; //(optional, optional): 当前认证状态（0-空白状态，1-认证审核中，2-已认证）
        public String type;  //(string, optional): 策略类型（0-模拟，1-实盘） ,
        public String createTimeFormat;  //(optional, optional): 策略创建时间（yyyy.mm.dd）
        public String stockIndex;
        public String lcsName;  //(string, optional): 大V名称（简称） ,
        public String pin;  //(string, optional): 大Vpin ,
        public String rateWithoutUnit;
        public String id;  //(string, optional): 策略编号（id） ,
        public String lcsPhoto;  //(string, optional): 大V头像 ,
        public String currentPerson;  //(optional, optional): 当前订阅人数 ,
        public String maxPerson;  //(string, optional): 最大订阅人数 ,
        public String createTime;  //(optional, optional): 策略创建时间 ,
        public String maxIncome;  //(string, optional): 最高收益 ,
        public String strategyDesc;  //(string, optional): 投资策略描述 ,
        public String successRate;  //(float, optional): 运行中或已结束：策略成功率 ,
        public String rate;  //(string, optional): 策略收益率（实盘(simulation=0)/模拟状态) ,
        public String totalSucStrategy;  //(float, optional): 总成功策略 ,
        public String position;  //(float, optional): 仓位 ,
        public String incomeDay;  //(optional, optional): 预计运行天数 ,
        public String startDate;
        public String startDateFormat; // 策略开始创建时间
        public String runDay;  //(optional, optional): 策略实际运行天数 ,
        public String pkgId;  //(optional, optional): 策略包名 ,
        public String strategyName;  //(string, optional): 策略名称 ,
        public String strH5Url; //分享策略地址
        public String company;  //(string, optional): 公司名 ,
        public String maxIncomeWithoutUnit;
    }

}
