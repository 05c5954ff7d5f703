/*
 * Callback that receives the final request URL and its underscore-joined path.
 */
package com.jd.jr.stock.frame.network.callback;

/**
 * 描述：请求信息回调类，返回请求地址和请求路径
 */

public interface RequestCallback {
    void onResponseBody(String data);

    void onRequestPath(String path);
}
