/*
 * Event with no payload; getEventMsg returns a fixed login-success label.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class LoginSuccessEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "登录成功";
    }
}
