package com.selroza.stock.expertlive.bean;

/**
 * Function : 观点混排类。 --时间占用
 */
public class LiveItemTopicBean {

    /**
     * text : 2017年3月6日 11:33:22
     * image :
     */

    public String text;
    /**
     * May be empty, as in the sample, so check it before loading an image.
     */
    public String image;
}
