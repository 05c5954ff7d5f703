/*
 * Each entry point builds one Request: a task that shows progress, copies its parameters from a
 * map and parses the answer as BuyNewLimitBean. On success, the data field goes to
 * SuccessCallback, or the data together with the answer's systime goes to SubscribeCallback. On
 * failure, the message then the code go to ErrorCallback.
 */
package com.selroza.trade.subscribe.api;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewLimitBean;

import java.util.Map;

/**
 * New-share subscription requests of the trade account: today's offerings with the quantity the
 * account may subscribe to (limits), and subscribing to the chosen ones (params "ipoList", a JSON
 * array of orderPrice, orderQty, market, stockName, secuCode).
 */
public class SubscribeApi {

    public interface SuccessCallback {
        void onSuccess(Object result);
    }

    public interface ListCallback {
        void onSuccess(Object list);
    }

    public interface SubscribeCallback {
        void onSuccess(Object list, long serverTime);
    }

    /**
     * Request calls onError, which by default forwards to onFailure, so an implementation may
     * override either method. One that overrides neither ignores errors. The message comes first
     * and the code second, the reverse of onFailureResult.
     */
    public interface ErrorCallback {
        default void onError(String msg, String code) {
            onFailure(msg, code);
        }

        default void onFailure(String errorMessage, String errorCode) {
        }
    }

    /** Answers with the list of BuyNewLimitItemBean (SuccessCallback.onSuccess). */
    static class Request extends TradeTask<BuyNewLimitBean> {
        private final SuccessCallback success;
        private final SubscribeCallback subscribed;
        private final ErrorCallback error;

        Request(Context context, String path, Map<String, ?> params, SuccessCallback success, SubscribeCallback subscribed, ErrorCallback error) {
            super(context, true, path, BuyNewLimitBean.class);
            // Every entry becomes a request field in the map's iteration order; a null map throws
            // here.
            for (Map.Entry<String, ?> e : params.entrySet()) put(e.getKey(), e.getValue());
            this.success = success;
            this.subscribed = subscribed;
            this.error = error;
        }

        @Override
        protected void onSuccessResult(BuyNewLimitBean result) {
            // If both callbacks are set, both are called, success first; the entry points pass
            // only one.
            if (success != null) success.onSuccess(result.data);
            if (subscribed != null) subscribed.onSuccess(result.data, result.systime);
        }

        @Override
        protected void onFailureResult(String code, String message) {
            if (error != null) error.onError(message, code);
        }
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        // Pairs each key with the value after it. A trailing key with no value is dropped, and a
        // non-String key throws ClassCastException; for example, params("a", 1, "b") holds only
        // a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    public static void loadLimits(Context context, String companyId, String stockCode, String encryptedAccount, SuccessCallback callback,
                                  ErrorCallback error) {
        new Request(context, "trade/subscribe/limits", params("companyId", companyId, "stockCode", stockCode, "account", encryptedAccount),
                callback, null, error).exec();
    }

    /**
     * Uses the same path as loadLimits but sends account and password, and answers with the server
     * time.
     */
    public static void queryList(Context context, String account, String password, SubscribeCallback callback, ErrorCallback error) {
        new Request(context, "trade/subscribe/limits", params("account", account, "password", password), null, callback, error).exec();
    }

    public static void submit(Context context, Map<String, Object> params, SuccessCallback callback, ErrorCallback error) {
        new Request(context, "trade/subscribe/submit", params, callback, null, error).exec();
    }

    /**
     * Adapts a ListCallback to the other overload; the callback is called without a null check, so
     * it must not be null.
     */
    public static void submit(Context context, Map<String, Object> params, final ListCallback callback, ErrorCallback error) {
        submit(context, params, new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }
        }, error);
    }
}
