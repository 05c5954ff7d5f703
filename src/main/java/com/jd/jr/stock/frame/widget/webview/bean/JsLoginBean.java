package com.jd.jr.stock.frame.widget.webview.bean;

/**
 * 描述：Android添加JS交互方法，提供的扩展实体类
 */
public class JsLoginBean {
    /**
     * 调用JS函数时，回调函数的唯一标识
     */
    public String callbackId;
    /**
     * 是否自动跳转到登陆页面
     */
    public String autoLogin;
}
