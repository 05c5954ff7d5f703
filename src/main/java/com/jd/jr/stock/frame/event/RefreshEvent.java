package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/** Time for the quote screens in front to refresh their data (posted by the refresh timer). */
public class RefreshEvent extends EventMessageBase {

    @Override
    public String getEventMsg() {
        return "刷新";
    }
}
