/*
 * One VIP plan: numeric id, name, status, portfolio id, and actual and target income rates as
 * strings.
 */
package com.selroza.stock.talent.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * vip计划
 */
public class VipPlanInfoBean extends BaseBean{

    public int planId;
    public String name;
    public int status;
    public String portfolioId;
    public String incomeRateActual; //当前收益率
    public String incomeRateTarget; //目标收益率
}
