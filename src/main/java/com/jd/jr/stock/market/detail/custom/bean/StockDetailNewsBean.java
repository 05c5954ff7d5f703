package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A page of a stock's news or notices on the detail page. The server fills either result or datas.
 */
public class StockDetailNewsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<DetailNewsBean> result;
        public List<DetailNewsBean> datas;

        public static class DetailNewsBean {
            public String id;
            public String title;
            public String source;
            public String code;
            /** "yyyy-MM-dd HH:mm:ss", or milliseconds since 1970 as a number string. */
            public String publishTime;
            public String url;
            public String abstracts;
        }
    }
}
