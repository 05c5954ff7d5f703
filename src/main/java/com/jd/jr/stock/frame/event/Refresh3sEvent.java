/*
 * Event with no payload, labelled as the general three-second refresh.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 通用3秒刷新
 */
public class Refresh3sEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "通用3秒刷新";
    }
}
