package com.selroza.stock.plan.bean;

import com.selroza.stock.find.bean.ConvertStockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The conversions (position changes) of a plan, newest first; each with its stocks and reason.
 */
public class PlanConvertBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<Cvt> cvts;
    }

    public static class Cvt {
        public String id;
        public Logic logic;
        public List<ConvertStockBean> converts;
    }

    /** Why and when the conversion was made. */
    public static class Logic {
        public long createdTime;
        public String summary;
    }
}
