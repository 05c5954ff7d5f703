/*
 * Response bean whose boolean data stays false if the parser never sets it.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class NewsCenterReadBean extends BaseBean {

    public boolean data;

}
