package com.selroza.frame.bean;

import com.selroza.frame.listener.TemplateListener;

public class TemplateListenerBean {

    public TemplateListener listener;
    public int interval;//同步请求的时间间隔

    /**
     * Leaves listener null and interval 0.
     */
    public TemplateListenerBean() {
    }

    public TemplateListenerBean(TemplateListener listener, int interval) {
        this.listener = listener;
        this.interval = interval;
    }
}
