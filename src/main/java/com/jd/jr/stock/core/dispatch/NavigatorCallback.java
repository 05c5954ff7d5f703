package com.jd.jr.stock.core.dispatch;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * @Description 外部转发
 */
public interface NavigatorCallback {

    /**
     * 按key跳转回调
     *
     * @param context
     * @param doStoreId
     * @param postId
     */
    void navigateByKey(Context context, String doStoreId, String postId);

    /*
     * 跳转回调
     * @param type
     * @param jdrouter
     */
    void navigate(Context context, int type, String jdrouter);

    /**
     * 请求转发
     * @param context
     */
    void request(Context context, String methodId, String params, HttpCallback<BaseBean> listener);

    /**
     * post_request
     * @param context
     * @param methodId
     * @param pageId
     * @param listener
     */
    void postRequest(Context context, String methodId, String pageId, HttpCallback<BaseBean> listener);

}
