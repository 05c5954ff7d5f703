/*
 * BaseBean response whose data is one value kept as a string.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class CommentNumBean extends BaseBean {


    public String data;
}
