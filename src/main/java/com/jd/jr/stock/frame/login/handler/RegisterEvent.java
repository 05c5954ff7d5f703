/*
 * Event message for after registration, carrying an integer code given at construction.
 */
package com.jd.jr.stock.frame.login.handler;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class RegisterEvent extends EventMessageBase {
    /**
     * Public and mutable; no range is checked.
     */
    public int code;

    public RegisterEvent(int code) {
        this.code = code;
    }

    @Override
    public String getEventMsg() {
        return "注册之后发送消息";
    }
}
