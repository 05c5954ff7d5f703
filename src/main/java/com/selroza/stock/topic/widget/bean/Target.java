package com.selroza.stock.topic.widget.bean;

/**
 * A linked piece of a post (labelJson): the span from..to of the text, its type ("0" stock or
 * fund, "1" topic, "2" plan, "3" portfolio) and the data it opens.
 */
public class Target {

    private int from;
    private int to;
    public String text;
    public String type;
    public String name;
    public String data;
    public String dataType;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }
}
