/*
 * Event with no payload; getEventMsg returns a fixed chat-refresh label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class ChatRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "聊天刷新";
    }
}
