package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A connect channel's most traded stocks (HSHKTongFragment, HsHkAdapter): per stock its buy, sell
 * and total turnover as sent.
 */
public class HSHKBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String code;
        public String uniqueCode;
        public String buyTrades;
        public String sellTrades;
        public String turnOver;
    }
}
