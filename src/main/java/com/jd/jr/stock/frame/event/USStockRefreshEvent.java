/*
 * Event with no payload; getEventMsg returns a fixed US-stock refresh label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 美股刷新
 */
public class USStockRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "美股刷新";
    }
}
