package com.jd.jr.stock.frame.widget.webview.bean;

/**
 * 描述：Android添加JS交互方法，提供的扩展实体类
 */
public class JsShareBean {
    /**
     * 调用JS函数时，回调函数的唯一标识
     */
    public String callbackId;
    /**
     * 分享的标题
     */
    public String title;
    /**
     * 分享的图片
     */
    public String imgUrl;
    /**
     * 分享的描述
     */
    public String desc;
    /**
     * 分享的链接地址
     */
    public String link;
}
