package com.jd.jr.stock.frame.bean;

/** The JS functions a web page wants called back (JS call setJSCallbacks). */
public class JsSetJSCallbacksBean {
    public String reloadSpecComments;
    public String switchScroll;
}
