/*
 * Event message with fixed text saying risk-control verification passed; it carries no other data.
 */
package com.jd.jr.stock.frame.login.handler;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class LoginSuccessEvent extends EventMessageBase{

    @Override
    public String getEventMsg() {
        return "风控验证通过";
    }
}
