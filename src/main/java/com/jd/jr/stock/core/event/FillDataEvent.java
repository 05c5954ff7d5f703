package com.jd.jr.stock.core.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 刷新数据: posted after the display settings change, so that lists and template groups fill their data again.
 */
public class FillDataEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "刷新数据";
    }
}
