package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The names of the statement kinds of the US account.
 */
public class USStatementBean extends BaseBean {
    public Data data;

    public static class Data {
        public String jy;
        public String jyNext;
        public String dd;
        public String ddNext;
        public String zhy;
        public String zhyNext;
        public String jyqr;
        public String jyqrNext;
        public String B1099;
        public String B1099Next;
    }
}
