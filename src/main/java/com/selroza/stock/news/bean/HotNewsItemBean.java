package com.selroza.stock.news.bean;

/**
 * A focus news item of the news page's head: its title and the article it opens.
 */
public class HotNewsItemBean {
    public String id;
    public String title;
    public String url;
}
