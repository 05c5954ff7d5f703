/*
 * Response wrapper whose data carries the OxhornNumBean balance.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 获取牛币
 */
public class OxhornNum extends BaseBean {

    public OxhornNumBean data;
}
