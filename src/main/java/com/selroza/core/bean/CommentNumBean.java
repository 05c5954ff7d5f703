package com.selroza.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** The number of comments under a topic (community/getTopicCount.html). */
public class CommentNumBean extends BaseBean {
    public int data;
}
