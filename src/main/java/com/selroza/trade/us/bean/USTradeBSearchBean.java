/*
 * A list of matching US stocks, each with its id, code, name, unicode and symbol as strings.
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * US stocks found for the order form.
 */
public class USTradeBSearchBean extends BaseBean {
    public List<Data> data;

    public static class Data {
        public String id;
        public String code;
        public String name;
        public String unicode;
        public String symbol;
    }
}
