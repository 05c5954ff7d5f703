/*
 * Lazily created singleton that owns one LoginHandler and forwards the password, captcha and JD
 * app calls to it. init must come first: before init, or after release, the forwarding calls are
 * skipped and the getters return "" or false. Results take two paths. Each password attempt
 * reports to the state listener through loginCallback. A completed login, with user info fetched,
 * reports to the state listener as a state change and to the listener given to requireLogin, once.
 */
package com.jd.jr.stock.frame.login.manager;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.login.callback.ImageCodeListener;
import com.jd.jr.stock.frame.login.callback.JdAppLoginListener;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.callback.LoginStateListener;
import com.jd.jr.stock.frame.login.handler.LoginHandler;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;

import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * 登录管理类
 */
public class LoginManager {

    private LoginHandler loginHandler;
    private LoginListener loginListener;
    private LoginStateListener stateListener;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private LoginManager() {
    }

    /**
     * 初始化操作
     */
    public void init(Context context, LoginStateListener stateListener) {
        loginHandler = new LoginHandler(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Fires only after the handler has fetched and saved user info, not on the bare
                // password result.
                LoginManager.this.stateListener.onStateChanged(true);
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                    // Cleared so each listener from requireLogin is called at most once.
                    loginListener = null;
                }
            }

            @Override
            public void onLoginFail(String message) {
                if (loginListener != null) {
                    loginListener.onLoginFail(message);
                    loginListener = null;
                }
            }
        });
        loginHandler.init(context);
        this.stateListener = stateListener;
    }

    /**
     * 登录
     */
    public void requireLogin(Context context, int loginCode, LoginListener listener) {
        // Replaces any pending listener; an earlier one is never called.
        loginListener = listener;
        // Already logged in: success is reported at once and no screen opens.
        if (LoginUtils.hasPin()) {
            if (loginListener != null) {
                loginListener.onLoginSuccess();
                loginListener = null;
            }
        } else {
            // Otherwise the stored listener waits until the handler reports the user-info fetch.
            LoginActivity2.start(context, loginCode);
        }
    }

    /**
     * 手机密码登录
     */
    public void loginWithPassword(String account, String password, String captchaID, String captchaContent) {
        if (loginHandler != null) {
            // Passing loginCallback routes each attempt's raw result to the state listener.
            loginHandler.loginWithPassword(account, password, captchaID, captchaContent, loginCallback);
        }
    }

    /**
     * 刷新验证码
     */
    public void refreshImageCode(ImageCodeListener listener) {
        if (loginHandler != null) {
            loginHandler.refreshImageCode2(listener);
        }
    }

    /**
     * 京东APP授权登录
     */
    public void loginWithJdApp(Context context, JdAppLoginListener listener) {
        if (loginHandler != null) {
            loginHandler.loginWithJdApp(context, listener);
        }
    }

    /**
     * 获取用户账号
     */
    public String getAccount() {
        return loginHandler == null ? "" : loginHandler.getAccount();
    }

    /**
     * 检测京东客户端是否安装
     *
     * @return 安装情况
     */
    public boolean isJdAppInstalled() {
        return loginHandler == null ? false : loginHandler.isJdAppInstalled();
    }

    /**
     * 释放相关资源
     */
    public void release() {
        if (loginHandler != null) {
            loginHandler.unregisterReceiver();
            // Dropping the handler makes later calls no-ops until init runs again.
            loginHandler = null;
        }
        loginListener = null;
        stateListener = null;
    }

    /**
     * 登录回调处理
     */
    private OnLoginCallback loginCallback = new OnLoginCallback() {
        @Override
        public void onSuccess() {
            if (stateListener != null) {
                stateListener.onSuccess();
            }
        }

        @Override
        public void onError(ErrorResult result) {
            if (stateListener != null) {
                stateListener.onError(result.getErrorMsg());
            }
        }

        @Override
        public void onFail(FailResult result) {
            if (stateListener != null) {
                stateListener.onFail(result);
            }
        }
    };
}
