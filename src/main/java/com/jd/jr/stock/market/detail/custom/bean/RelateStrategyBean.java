package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The strategies that picked a stock: a title (ju), a note (jt) and the list (the envelope carries the server time).
 */
public class RelateStrategyBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String ju;
        public String jt;
        public List<DetailStrategyBean> list;
    }
}
