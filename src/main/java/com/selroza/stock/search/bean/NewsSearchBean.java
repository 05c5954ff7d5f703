/*
 * Holds one news search hit as plain strings; SearchResult.Data.listNews carries a list of them.
 */
package com.selroza.stock.search.bean;

/**
 * 新闻查询结果
 */
public class NewsSearchBean {

    public String detailUrl;

    public String focusImgUrl;

    public String newsId;

    public String newsTitle;

    public String publishTime;

    public String source;

}
