package com.jd.jr.stock.frame.bean;

/** A web page opens the comment input for its topic (JS call tuneUpComment). */
public class JsTuneUpCommentBean {
    public String sourceId;
    public String themeId;
    public String callbackId;
}
