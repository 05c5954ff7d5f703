/*
 * Event with no payload, labelled as the one-second refresh; it holds no timer itself.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 一秒更新
 */
public class OneSecondRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "1秒更新";
    }
}
