/*
 * Response model for the risk questionnaire: a list of questions, each with an id, order number,
 * type, text and its answer options with their numbers and texts. The quiz screen hands the list
 * to its adapter, which renders it and collects choices.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 风评题目
 *
 */

public class TradeRiskQuizBean extends BaseBean {

    public List<Item> data;

    public static class Item {
        /**
         * 主键对应答案编号
         */
        public String id;
        /**
         * 顺序
         */
        public String orderNo;
        /**
         * 题目类型（固定为"1"）
         */
        public String kind;
        /**
         * 题目内容 questionContent
         */
        public String content;
        public List<Option> options;

        public static class Option {

            public String answerNo;
            /**
             * 答案内容 answerContent
             */
            public String answerContent;
        }
    }
}
