/*
 * Response for an index summary. Its data holds a help URL and a nullable Indices group whose
 * value and change figures over day, week, term and quarter are all strings.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 牛人指数
 */

public class ExpertIndicesBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public Indices indices;
        public String helpUrl;

        public class Indices {
            public String indexRate;
            public String indices;
            public String dayChange;
            public String dayChangeRate;
            public String weekChangeRate;
            public String termChangeRate;
            public String quartChangeRate;
        }
    }
}
