package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A kind of suggestion (name, and the business type sent with it); the answer lists them in data.
 */
public class SuggestionKindBean extends BaseBean {
    public String name;
    public String type;
    public List<SuggestionKindBean> data;
}
