/*
 * Response to a request to retake the risk assessment, carrying a message, an institution-account
 * flag and a flag for whether retaking is allowed, all as strings.
 */
package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 重做风测
 *
 */

public class TradeRiskRedoBean extends BaseBean {

    public Data data;

    public static class Data {
        /**
         * msg 提示信息
         */
        public String msg;
        /**
         * 是否为机构账户，false否，
         */
        public String organFlag;
        /**
         * 是否可以继续风评，true否，
         */
        public String canTest;
    }
}
