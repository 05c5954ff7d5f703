/*
 * Plain holder of seven public string fields, with no behavior of its own.
 */
package com.jd.jr.stock.frame.widget.webview.bean;

/**
 * 描述：WebView中JS调用Java函数时，提供的扩展实体类
 */
public class JsCallUpBean {
    public String c;
    public String ex;
    public String m;
    public String n;
    public String p;
    public String t;
    public String v;
}
