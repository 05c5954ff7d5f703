/*
 * Sends login requests either through the host app or through LoginManager, chosen by
 * AppConfig2.isHostApp. In host mode, login stores its listener in a static field, and
 * dispatchLogin either fires it at once through onLoginSucceeded when a pin exists, or calls
 * RouteFacade.logout. In the logout case the listener waits for a later onLoginSucceeded. Outside
 * host mode, the request code and listener go straight to LoginManager.requireLogin.
 */
package com.jd.jr.stock.frame.login;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.manager.LoginManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.selroza.frame.login.callback.LoginCallback;

/**
 * 登录工具类
 */
public class LoginHelper {

    /**
     * Only one listener is held: a second host-mode login before success replaces the first, which
     * then never fires.
     */
    private static LoginListener pendingCallback;

    public static void login(Context mContext, LoginListener callback) {
        if (AppConfig2.isHostApp) {
            pendingCallback = callback;
        }
        // Plain login always uses request code 0.
        dispatchLogin(mContext, 0, callback);
    }

    /**
     * Passes no listener; in host mode this leaves any earlier stored listener in place, and the
     * next onLoginSucceeded fires it.
     */
    public static void loginForResult(Context mContext, int requestCode) {
        dispatchLogin(mContext, requestCode, null);
    }

    private static void dispatchLogin(Context mContext, int requestCode, LoginListener callback) {
        if (AppConfig2.isHostApp) {
            if (LoginUtils.hasPin()) {
                onLoginSucceeded();
            } else {
                RouteFacade.logout(mContext);
            }
        } else {
            LoginManager.getInstance().requireLogin(mContext, requestCode, callback);
        }
    }

    /** Runs the callback at once when signed in, else after the login screen signs the user in. */
    public static void checkLogin(Context context, final LoginCallback callback) {
        if (LoginUtils.isLoggedIn()) {
            if (callback != null) callback.onLoginSuccess();
            return;
        }
        login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (callback != null) callback.onLoginSuccess();
            }

            @Override
            public void onLoginFail(String message) {
                // The listener's onLoginFail is forwarded to the callback's onLoginFailed with the
                // same message.
                if (callback != null) callback.onLoginFailed(message);
            }
        });
    }

    /**
     * doAfterLogin and executeAfterLogin only forward to checkLogin, and startLogin and goToLogin
     * only forward to loginForResult.
     */
    public static void doAfterLogin(Context context, LoginCallback callback) {
        checkLogin(context, callback);
    }

    public static void executeAfterLogin(Context context, LoginCallback callback) {
        checkLogin(context, callback);
    }

    public static void startLogin(Context context, int requestCode) {
        loginForResult(context, requestCode);
    }

    public static void goToLogin(Context context, int requestCode) {
        loginForResult(context, requestCode);
    }

    public static void onLoginSucceeded() {
        if (pendingCallback != null) {
            pendingCallback.onLoginSuccess();
        }
        // Cleared after firing, so each stored listener runs at most once.
        pendingCallback = null;
    }
}
