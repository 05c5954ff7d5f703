/*
 * Response wrapper whose data carries the subscription description as a list of text lines.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Summary: 申购说明的内容
 */

public class SubscribeDescribeBean extends BaseBean{
    public DataBean data;

    public class DataBean{

        private List<String> ipoDesc;

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<String> getIpoDesc() {
            return ipoDesc;
        }

        public void setIpoDesc(List<String> ipoDesc) {
            this.ipoDesc = ipoDesc;
        }
    }
}
