package com.jd.jr.stock.frame.bean;

/** A web page asks the app to offer reporting a topic (JS call setReport). */
public class JsSetReportBean {
    public String type;
    public String topicId;
}
