/*
 * Event with no payload; getEventMsg returns a fixed network-change label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class NetworkChangeEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "网络变化";
    }
}
