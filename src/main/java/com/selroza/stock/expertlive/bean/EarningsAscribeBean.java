/*
 * Holds a response whose data carries two sections, a factor block (Barra) and a star-rating block
 * (Star), each with its own month, infourl and isRefreshed fields. Every value is a public field,
 * so callers read and write the fields directly. Most values are kept as strings, and only the
 * chart lists and bounds use numeric types.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 获取专家风格和收益归因实体
 */
public class EarningsAscribeBean extends BaseBean{
    public DataBean data;

    /**
     * A non-static inner class, so each DataBean, Barra or Star instance is tied to an instance of
     * its enclosing class.
     */
    public class DataBean {
        public Barra barra;
        public Star star;

        public class Barra {
            public String month;
            public String infourl;
            public String volatility;
            public String marketValueLog;
            public String bp;
            public String ep;
            public String turnover5;
            public String yield5th;
            public String beta;
            public String bookLever;
            public String grossMargin;
            /**
             * The x labels are strings and the y values are Float objects, so the two lists can be
             * filled and read separately.
             */
            public List<String> xValues;
            public List<Float> yValues;
            public boolean desplay;
            public boolean isRefreshed;
            /**
             * These bounds are primitive floats, so they read 0 until something assigns them.
             */
            public float maxValue;
            public float minValue;
        }

        /**
         * Holds four name fields (quotan1 to quotan4) and four value fields (quotav1 to quotav4)
         * as separate strings.
         */
        public class Star {
            public String month;
            public String infourl;
            public String descstr;
            public String name;
            public String quotan1;
            public String quotan2;
            public String quotan3;
            public String quotan4;
            public String quotav1;
            public String quotav2;
            public String quotav3;
            public String quotav4;

            public boolean isRefreshed;
            
        }
    }
}
