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

    /** The source types that are not a portfolio (3) or a topic (4): a stock's and a fund's discussion, as a stock's and a fund's page send them. */
    public enum Type {
        STOCK(5), FUND(6);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
