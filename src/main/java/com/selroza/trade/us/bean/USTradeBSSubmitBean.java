package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer to placing a US order.
 */
public class USTradeBSSubmitBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String orderID;
    }
}
