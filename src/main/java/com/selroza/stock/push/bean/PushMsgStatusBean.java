/*
 * Parser target of PushStatusRequest, adding one string field, data, to BaseBean.
 */
package com.selroza.stock.push.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 推送消息开关
 */

public class PushMsgStatusBean extends BaseBean {
    public String data;
}
