/*
 * Extends a dynamic entry with the article id, source, more-text and two time fields.
 */
package com.selroza.stock.talent.bean;

import com.selroza.stock.topic.bean.DynamicBean;

/**
 * 加精动态
 */
public class CreamInfo extends DynamicBean {
    public String articleId;
    public String fromWhere;
    public String moreText;
    public long addTime;
    public String createdTime;

}
