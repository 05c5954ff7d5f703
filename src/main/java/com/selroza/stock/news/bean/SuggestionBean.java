package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer to a sent suggestion or uploaded picture; data is the picture's address.
 */
public class SuggestionBean extends BaseBean {
    public String data;
}
