/*
 * Event carrying whether a list is scrolling. The constructor sets the flag, setScrolling can
 * change it on the same instance, and getScrolling reads it.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 列表滑动事件
 */
public class ListScrollEvent extends EventMessageBase {
    private boolean scrolling;

    public ListScrollEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean getScrolling() {
        return scrolling;
    }

    @Override
    public String getEventMsg() {
        return "列表滑动事件";
    }
}
