package com.jd.jr.stock.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer of a count request (comments of a topic): the count as text.
 */
public class CountBean extends BaseBean {
    public String data;
}
