package com.jd.jr.stock.frame.login.callback;

/**
 * 关联京东APP登录功能
 */
public interface JdAppLoginListener {

    /**
     * 京东APP不支持授权登录
     */
    public void onAppUnsupported();

    /**
     * 授权失败/系统错误
     */
    public void onAppError(String errCode);
}
