/*
 * Carries a single boolean telling whether newer dynamics exist after the time sent.
 */
package com.selroza.stock.newnews.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 是否有新闻
 */

public class HasNewsBean extends BaseBean {
    public boolean data;
}
