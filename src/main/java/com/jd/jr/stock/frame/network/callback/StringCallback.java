/*
 * Callback that hands a single string result to its caller.
 */
package com.jd.jr.stock.frame.network.callback;

/**
 * 描述：String类型请求结果回调类
 */

public interface StringCallback {
    public void onResult(String result);
}
