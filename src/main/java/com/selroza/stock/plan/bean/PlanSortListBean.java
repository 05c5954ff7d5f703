package com.selroza.stock.plan.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * One page of the plan list, with the introduction of the VIP plans.
 */
public class PlanSortListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public DescBean vipPlanDesc;
        public List<PlanBean> plans;
    }
}
