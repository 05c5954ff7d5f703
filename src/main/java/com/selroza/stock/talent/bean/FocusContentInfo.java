/*
 * One followed topic: title, summary, image and id, all as strings.
 */
package com.selroza.stock.talent.bean;

/**
 * 关注主题
 */
public class FocusContentInfo {
    public String title;
    public String summary;
    public String topicImg;
    public String id;
}
