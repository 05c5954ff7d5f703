package com.jd.jr.stock.frame.login.callback;

import jd.wjlogin_sdk.model.FailResult;

/**
 * 登录状态监听
 */
public interface LoginStateListener {
    /**
     * 登录状态改变 <br>
     * true 登录成功
     */
    public void onStateChanged(boolean isEmpty);

    /**
     * 登录成功
     */
    public void onSuccess();

    /**
     * 登录失败
     */
    public void onFail(FailResult failResult);

    /**
     * 登录出错
     */
    public void onError(String errMsg);
}
