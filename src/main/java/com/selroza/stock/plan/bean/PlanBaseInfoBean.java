package com.selroza.stock.plan.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * A plan with the expert who made it.
 */
public class PlanBaseInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public PlanBean plan;
        public PlanBean.ExpertVo expert;
    }
}
