package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * A US broker's (dealer's) details for its login page.
 */
public class USDealerInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String dealerCode;
        public String name;
        public String logo2;
        public String phonenumber;
        public String str1;
        public String str2;
    }
}
