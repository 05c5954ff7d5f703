/*
 * Event with no payload; getEventMsg returns a fixed display-settings label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 显示设置
 */
public class DisplaySettingsEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "显示设置";
    }
}
