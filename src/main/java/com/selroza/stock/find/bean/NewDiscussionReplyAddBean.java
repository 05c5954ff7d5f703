/*
 * Reply response whose data is a plain string, not an object.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 回复评论Bean
 */

public class NewDiscussionReplyAddBean extends BaseBean {
    public String data;
}
