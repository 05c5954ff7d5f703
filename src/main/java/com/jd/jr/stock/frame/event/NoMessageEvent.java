/*
 * Event with no payload whose getEventMsg returns null instead of a label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class NoMessageEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return null;
    }
}
