package com.jd.jr.stock.frame.widget.webview.bean;

/**
 * 描述：Android添加JS交互方法，提供的扩展实体类
 */
public class JsNewsTopicBean {
    /**
     * 调用JS函数时，回调函数的唯一标识
     */
    public String callbackId;
    /**
     *  话题ID
     */
    public String tid;
}
