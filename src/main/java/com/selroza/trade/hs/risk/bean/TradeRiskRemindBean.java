/*
 * Response for a risk reminder dialog: the message to show and a string naming the kind of prompt.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 风险提醒弹框
 *
 */

public class TradeRiskRemindBean extends BaseBean {
    public Data data;

    public static class Data {
        /**
         * msg
         */
        public String msg;
        /**
         * type 提示类型
         */
        public String type;
    }
}
