package com.selroza.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** Where a simulated trade of a business type goes: the local trade page (an account id) or a web page (url). */
public class SimulateDispatchBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String url;
    }
}
