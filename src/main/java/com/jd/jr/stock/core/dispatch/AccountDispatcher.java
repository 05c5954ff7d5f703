/*
 * Holds one process-wide AccountListener and relays account events to it: login, refresh, login
 * with a user name, logout, and logout with a mobile. Each dispatch call forwards only when
 * AppContextUtils.isUsable accepts the context and a listener has been set. Otherwise the event is
 * dropped without notice, so setListener must run before any dispatch.
 */
package com.jd.jr.stock.core.dispatch;

import android.content.Context;

import com.jd.jr.stock.frame.utils.AppContextUtils;

/**
 * @Description 帐号转发服务
 */
public class AccountDispatcher {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AccountDispatcher instance;
    /**
     * Single slot: a later setListener replaces the earlier listener, and null turns every
     * dispatch into a no-op.
     */
    private AccountListener listener;

    public static AccountDispatcher getInstance() {
        if (instance == null) {
            synchronized (AccountDispatcher.class) {
                if (instance == null)
                    instance = new AccountDispatcher();
            }
        }
        return instance;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public void dispatchLogin(Context context) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onLogin(context);
        }
    }

    public void dispatchRefresh(Context context) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onRefresh(context);
        }
    }

    /**
     * @param context
     */
    public void dispatchLoginWithName(Context context, String userName) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onLoginWithName(context, userName);
        }
    }

    public void dispatchLogout(Context context) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onLogout(context);
        }
    }

    public void dispatchLogoutWithName(Context context, String mobile) {
        if (AppContextUtils.isUsable(context) && listener != null) {
            listener.onLogoutWithName(context, mobile);
        }
    }
}
