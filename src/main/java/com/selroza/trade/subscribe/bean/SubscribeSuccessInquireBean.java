/*
 * Serializable response wrapper: data nests an inner DataBean whose page field holds an
 * InquireSuccessDataBean.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/**
 * Summary: 查询成功后所定义的类
 */

public class SubscribeSuccessInquireBean extends BaseBean implements Serializable {

    public DataBean data;

    public class DataBean implements Serializable {
        public InquireSuccessDataBean page;
    }
}
