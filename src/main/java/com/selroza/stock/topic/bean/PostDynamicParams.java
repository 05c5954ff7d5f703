package com.selroza.stock.topic.bean;

/**
 * What the post screen is opened for (sent as JSON in key_skip_param): the source id (user,
 * portfolio or topic), the type of the source and, from a topic page, the topic's title.
 */
public class PostDynamicParams {
    public String source;
    public int type;
    public String topicTitle;
    public String callback;
}
