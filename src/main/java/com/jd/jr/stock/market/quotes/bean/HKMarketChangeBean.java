/*
 * Reply of the Hong Kong change ranking: data.result holds one Result per stock, with prices and
 * changes kept as strings.
 */
package com.jd.jr.stock.market.quotes.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 港股涨跌幅榜
 */
public class HKMarketChangeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<Result> result;

        public static class Result {
            public String name;
            public String code;
            /**
             * Kept beside code as a separate field; nothing here derives one from the other.
             */
            public String uniqueCode;
            /** 现价 */
            public String current;
            /** 涨跌幅（小数，0.012 即 1.2%） */
            public String changeRange;
        }
    }
}
