/*
 * Event with no payload; getEventMsg returns a fixed HuShen-refresh label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 沪深刷新
 */
public class HuShenRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "沪深刷新";
    }
}
