package com.jd.jr.stock.frame.network.callback;

/**
 * 描述：请求结果回调类
 */

public interface ResponseCallback<T> {
    /**
     * 请求开始时调用
     */
    public void onStart();

    /**
     * 请求成功后调用
     */
    public void onSuccess(T bean);

    /**
     * 请求失败后调用
     */
    public void onFailure(String data, String tag);
}
