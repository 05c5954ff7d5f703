/*
 * Event with no payload, labelled as the one-minute refresh; it holds no timer itself.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 一分钟更新
 */
public class OneMinuteRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "1分钟更新";
    }
}
