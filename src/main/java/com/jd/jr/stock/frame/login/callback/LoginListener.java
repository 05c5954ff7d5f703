package com.jd.jr.stock.frame.login.callback;

/**
 * 登录监听功能
 */
public interface LoginListener {

    /**
     * 登录成功
     */
    public void onLoginSuccess();

    /**
     * 登录失败
     */
    public void onLoginFail(String message);
}
