package com.jd.jr.stock.frame.bean;

/** A web page asks the app to reply to a comment (JS call replyComment). */
public class JsReplyCommentBean {
    public String topicId;
    public String callbackId;
}
