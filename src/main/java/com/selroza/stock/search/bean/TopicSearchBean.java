/*
 * Holds one topic search hit as strings, carried in SearchResult.Data.listTopics.
 */
package com.selroza.stock.search.bean;

/**
 * 搜索话题信息
 */
public class TopicSearchBean {

    public String id;
    public String topicTag;
    public String summary;
    public String partakeNum;
    public String pv;

}
