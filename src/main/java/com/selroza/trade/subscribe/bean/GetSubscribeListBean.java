/*
 * Response wrapper: data nests an inner DataBean whose page field holds an
 * InquireSubscribeDataBean.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class GetSubscribeListBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public InquireSubscribeDataBean page;
    }
}
