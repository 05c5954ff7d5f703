/*
 * Response bean for a paged list: the data object holds pageSize, pageNum, dataCount and pageCount
 * as strings, plus a nested data list of OxhornChange records, each with info, issueTime, pin,
 * outdate and amount strings.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxhornTradeBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public String pageSize;
        public String pageNum;
        public String dataCount;
        public String pageCount;
        public List<OxhornChange> data;

        public class OxhornChange {
            public String info;
            public String issueTime;
            public String pin;
            public String outdate;
            public String amount;
        }
    }
}
