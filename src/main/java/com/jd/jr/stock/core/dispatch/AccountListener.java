/*
 * Receives the account events that AccountDispatcher relays, each with a context the dispatcher
 * has already checked as usable.
 */
package com.jd.jr.stock.core.dispatch;

import android.content.Context;

/**
 * @Description 帐号转发
 */
public interface AccountListener {
    void onLogin(Context context);

    void onRefresh(Context context);

    void onLoginWithName(Context context, String userName);

    void onLogout(Context context);

    void onLogoutWithName(Context context, String mobile);
}
