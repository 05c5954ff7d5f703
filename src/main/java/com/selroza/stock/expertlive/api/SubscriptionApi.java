/*
 * Starts strategy subscribe and unsubscribe requests and passes each result to a ResultCallback:
 * onSuccess with the SimpleBean, or onError with the message.
 */
package com.selroza.stock.expertlive.api;

import android.content.Context;

import com.selroza.stock.expertlive.bean.SimpleBean;
import com.selroza.stock.expertlive.request.SubscribeStrategyRequest;
import com.selroza.stock.expertlive.request.UnsubscribeStrategyRequest;
import com.selroza.stock.expertlive.ui.listener.ResultCallback;

/**
 * Subscribing to a strategy and cancelling it.
 */
public class SubscriptionApi {

    /**
     * The callback is used unchecked and must be non-null. The request is sent as soon as this
     * method runs, through exec.
     */
    public static void subscribe(Context context, String strategyId, final ResultCallback<SimpleBean> callback) {
        new SubscribeStrategyRequest(context, strategyId) {
            @Override
            protected void onExecSuccess(SimpleBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            protected void onExecFault(String errorMessage) {
                callback.onError(errorMessage);
            }
        }.exec();
    }

    /**
     * Mirrors subscribe but uses UnsubscribeStrategyRequest; the callback is again used without a
     * null check.
     */
    public static void unsubscribe(Context context, String strategyId, final ResultCallback<SimpleBean> callback) {
        new UnsubscribeStrategyRequest(context, strategyId) {
            @Override
            protected void onExecSuccess(SimpleBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            protected void onExecFault(String errorMessage) {
                callback.onError(errorMessage);
            }
        }.exec();
    }
}
