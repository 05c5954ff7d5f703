/*
 * Holds the parsed reply of the plan history request: a list of plans under data.
 */
package com.selroza.stock.plan.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * An expert's past plans.
 */
public class PlanHistoryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<PlanBean> plans;
    }
}
