package com.selroza.trade.hs.buysell.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The kind of security a code is (stock or not), for the holding's trade buttons.
 */
public class GetStockTypeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String codeType;
    }
}
