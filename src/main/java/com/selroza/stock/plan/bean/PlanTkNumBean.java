package com.selroza.stock.plan.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * How many of a plan's paid items ("peeks") the user has bought, of all.
 */
public class PlanTkNumBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String buyNum;
        public String skuAllNum;
    }
}
