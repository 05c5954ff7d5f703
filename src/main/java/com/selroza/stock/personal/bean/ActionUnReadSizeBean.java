/*
 * Response bean whose integer data stays 0 if the parser never sets it.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class ActionUnReadSizeBean extends BaseBean {

    public int data;

}
