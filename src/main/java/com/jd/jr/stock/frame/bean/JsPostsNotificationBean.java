package com.jd.jr.stock.frame.bean;

/** A notice a web page posts to the app (JS call postsNotification), by code. */
public class JsPostsNotificationBean {
    public String code;
}
