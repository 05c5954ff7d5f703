/*
 * Event carrying one boolean, set in the constructor and read through getFlag. Unlike most events
 * here, its getEventMsg returns null.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class FlagEvent extends EventMessageBase {
    private boolean flag = false;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public String getEventMsg() {
        return null;
    }
}
