package com.jd.jr.stock.frame.login;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.manager.LoginManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.route.facade.RouteFacade;

/**
 * 登录工具类
 */
public class LoginHelper {

    /**
     * Single static slot: in host app mode only the most recent callback is kept, until
     * onLoginSucceeded fires it.
     */
    private static LoginListener pendingCallback;

    public static void login(Context mContext, LoginListener callback) {
        if (AppConfig2.isHostApp) {
            pendingCallback = callback;
        }
        // In host app mode with a pin, the success callback runs synchronously before login
        // returns.
        dispatchLogin(mContext, 0, callback);
    }

    public static void loginForResult(Context mContext, int requestCode) {
        dispatchLogin(mContext, requestCode, null);
    }

    private static void dispatchLogin(Context mContext, int requestCode, LoginListener callback) {
        if (AppConfig2.isHostApp) {
            if (LoginUtils.hasPin()) {
                onLoginSucceeded();
            } else {
                // Without a pin the callback stays pending until onLoginSucceeded is called from
                // elsewhere.
                RouteFacade.logout(mContext);
            }
        } else {
            // Outside host app mode, the callback goes straight to LoginManager and
            // pendingCallback is not used.
            LoginManager.getInstance().requireLogin(mContext, requestCode, callback);
        }
    }

    public static void onLoginSucceeded() {
        if (pendingCallback != null) {
            pendingCallback.onLoginSuccess();
        }
        // Cleared after firing, so each stored callback runs at most once.
        pendingCallback = null;
    }
}
