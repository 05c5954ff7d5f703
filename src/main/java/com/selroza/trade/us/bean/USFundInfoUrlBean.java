package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The pages for moving money into the US account and the help page.
 */
public class USFundInfoUrlBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String transferInFundsUrl;
        public String transferOutFundsUrl;
        public String ushelpurl;
    }
}
