/*
 * Event message carrying a followed user's id and an int follow status.
 */
package com.selroza.stock.my.bean;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class FocusEvent extends EventMessageBase {
    public int status;
    public String userId; //被关注用户Id

    public FocusEvent(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }

    @Override
    public String getEventMsg() {
        // Has no message text; consumers read userId and status directly.
        return null;
    }
}
