/*
 * Response wrapper for a subscription application: data holds the issue detail paragraph, the
 * declaration results as a string array and the confirmation date.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Summary: 申购消息 返回消息
 */

public class SubscribeApplyStockInfoBean extends BaseBean {

    public DataBean data;

    public class DataBean {

        private NewStockDetailParagraphBean ipoResult;
        /** 申购申报结果 */
        private String[] assignSnResult;
        /**
         * 申购确认日期
         */
        private String assignDate;

        public NewStockDetailParagraphBean getIpoResult() {
            return ipoResult;
        }

        public void setIpoResult(NewStockDetailParagraphBean ipoResult) {
            this.ipoResult = ipoResult;
        }

        /**
         * Returns the stored array itself, not a copy, so changes a caller makes to its elements
         * show up in this bean.
         */
        public String[] getAssignSnResult() {
            return assignSnResult;
        }

        public void setAssignSnResult(String[] assignSnResult) {
            this.assignSnResult = assignSnResult;
        }

        public String getAssignDate() {
            return assignDate;
        }

        public void setAssignDate(String assignDate) {
            this.assignDate = assignDate;
        }
    }
}
