/*
 * Event with no payload; getEventMsg returns a fixed general-refresh label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 通用刷新
 */
public class GeneralRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "通用刷新";
    }
}
