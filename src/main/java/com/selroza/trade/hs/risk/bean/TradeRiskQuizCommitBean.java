/*
 * Result of submitting the questionnaire: score, risk level and a link to a page explaining them.
 * Data is Serializable because the result screen reads it from an Intent extra.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/**
 * 提交风评结果
 *
 */

public class TradeRiskQuizCommitBean extends BaseBean {

    public Data data;

    public static class Data implements Serializable {
        /**
         * 得分
         */
        public String score;
        /**
         * 风险等级
         */
        public String riskLevel;
        /**
         * 测评得分说明页面
         */
        public String noteUrl;
    }
}
