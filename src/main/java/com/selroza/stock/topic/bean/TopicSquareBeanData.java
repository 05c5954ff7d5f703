/*
 * One topic square entry with id, title, image, tag, counters and star rating.
 */
package com.selroza.stock.topic.bean;

public class TopicSquareBeanData {
    public String id;
    public String title;
    //参与人数
    public int partakeNum;
    //星级
    public int star;
    public String imgUrl;
    public String topicTag;
    public int pv;
}
