/*
 * Logout event; the public forceLogout field stays false unless set directly.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class LogoutEvent extends EventMessageBase {
    //是否是强制退出
    public boolean forceLogout;

    @Override
    public String getEventMsg() {
        return "退出登录";
    }
}
