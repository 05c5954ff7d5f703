/*
 * Holds a strategist profile response: identity fields, strategy success figures, article and fan
 * counts, and a follow flag. Both the wrapper and its DataBean implement Serializable. Most
 * figures are strings, so callers format or parse them themselves.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class StrategistInfoBean extends BaseBean implements Serializable {

    public DataBean data;

    /**
     * DataBean is a non-static inner class, so serializing it also serializes the
     * StrategistInfoBean it belongs to. That works only because the outer class is Serializable
     * too.
     */
    public class DataBean implements Serializable{
        public String financierId;
        public String id;
        public String successRate;
        public String pin;
        public String lcsName;
        public String lcsPhoto;
        public String totalStrategy;
        public String totalSucStrategy;
        public String aviMaxIncome;
        public String totalStrategyMonthRate;
        public String articleCnt;
        /**
         * fansCnt and att are primitives, unlike the string fields, so they read 0 and false when
         * unset rather than null.
         */
        public int fansCnt;
        public boolean att;
        public String position;
        public String honrQ;
        public String disabled;
        public String packageId;
        public String otherUrl;
        public String sourceId;
        public String totalStrategyMonthCnt;
        public String successtotalStrategyMonthCnt;
        public String totalStrategyMonthRatePer;
        public String averageIncome;


    }


}
