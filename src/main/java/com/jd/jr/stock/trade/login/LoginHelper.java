package com.jd.jr.stock.trade.login;

import android.content.Context;

import com.jd.jr.stock.frame.login.callback.LoginListener;

/**
 * The app login as the trade pages ask for it: one callback with the result.
 */
public class LoginHelper {

    public interface LoginCallback {
        void onResult(boolean success, String message);
    }

    public static void login(Context context, final LoginCallback callback) {
        com.jd.jr.stock.frame.login.LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                callback.onResult(true, null);
            }

            @Override
            public void onLoginFail(String message) {
                callback.onResult(false, message);
            }
        });
    }
}
