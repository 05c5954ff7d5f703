/*
 * Holds one score record: four sub-scores and a final score as doubles, industry and overall ranks
 * and counts as ints, and four title and value strings. Nothing here computes scoreFinal from the
 * sub-scores or checks that a rank fits within its count.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 股票评分
 *
 */

public class StockDetailScoreBean extends BaseBean {

    public DataBean data;

    public StockDetailScoreBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        /**
         * Primitive doubles default to 0.0 when absent, the same as a real zero score.
         */
        public double score4;
        public double score2;
        public double score3;
        public double score1;
        public double scoreFinal;
        public int rankIndustry;
        public int rankAll;
        public String title1;
        public String title2;
        public String title3;
        public String title4;
        /**
         * Stays 0 if absent, so any ratio built from rankAll and this value must guard against
         * dividing by zero.
         */
        public int N_all;
        public String value3;
        public String value4;
        public String value1;
        public String value2;
        public int N_industry;
        public String dataSource;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
