package com.selroza.stock.news.bean;

/**
 * A market topic with its pictures and the page that shows it.
 */
public class StockTopicDetail {
    public String topicName;
    public String categoryName;
    public String smallImage;
    public String topicBgUrl;
    public String h5Url;
}
