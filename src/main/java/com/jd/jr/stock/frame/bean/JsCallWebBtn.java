package com.jd.jr.stock.frame.bean;

/** A button the web page asks the title bar to show (parsed from the page's JSON); type names it. */
public class JsCallWebBtn {
    public String type;
}
