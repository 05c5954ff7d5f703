/*
 * Response listing suitability to-do items. Each item has a title, completion and mandatory flags
 * as "1"/"0" strings, jump information for where completing it leads, and the assessment time.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 适当性管理待办事项
 *
 */

public class TradeRiskTodoListBean extends BaseBean {

    public List<Item> data;

    public static class Item {
        /**
         * 待办事项名称
         */
        public String title;
        /**
         * 是否完成 1:完成 0：未完成
         */
        public String done;
        /**
         * 是否为必做事项 1:必做 0：非必做
         */
        public String necessary;
        /**
         * 完成跳转信息
         */
        public String jumpInfo;
        /**
         * 风险测评时间
         */
        public String createdTime;
    }
}
