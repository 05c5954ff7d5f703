package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * The user's news channels in their order; fixed channels cannot be moved.
 */
public class NewsCategoryBean extends BaseBean {
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String code;
        public String name;
        public boolean allowSort;
    }
}
