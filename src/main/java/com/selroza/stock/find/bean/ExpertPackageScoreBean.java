/*
 * Response for a package's score card. Its data holds metrics, each paired with a label string, x
 * and y series with a min and max for a chart, and a set of score fields.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 牛人组合评分
 */

public class ExpertPackageScoreBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String url;
        public String income;//收益
        public String incomeLable; //收益描述
        public String alpha;
        public String alphaLable;
        public String beta;
        public String betaLable;
        public String sharp;
        public String sharpLable;
        public String maxDrawdown;
        public String maxDrawdownLable;
        public boolean display;
        @Nullable
        public List<String> xValues;
        /**
         * Boxed Floats, so entries can be null and unboxing them needs a check.
         */
        @Nullable
        public List<Float> yValues;
        public float minValue;
        public float maxValue;
        /** the five-sided score chart: whether a score exists, the axis names and the scores (0 to 1) */
        public boolean isScore;
        public String renqiCH;
        public String fengxianCH;
        public String yingliCH;
        /**
         * The three scores are strings and need parsing before any numeric use.
         */
        public String fanScore;
        public String sharpScore;
        public String incomeScore;
    }
}
