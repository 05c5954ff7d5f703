/*
 * Pairs a template refresh listener with the interval for its synchronous requests; the
 * no-argument constructor leaves the listener null and the interval 0.
 */
package com.selroza.frame.bean;

import com.jd.jr.stock.frame.listener.OnTemplateRefreshListener;

public class TemplateListenerBean {

    public OnTemplateRefreshListener listener;
    public int interval;//同步请求的时间间隔

    public TemplateListenerBean() {
    }

    public TemplateListenerBean(OnTemplateRefreshListener listener, int interval) {
        this.listener = listener;
        this.interval = interval;
    }
}
