package com.selroza.trade.base.listener;

import com.selroza.trade.base.callback.TimeoutCallback;

/**
 * The US account page's answer to a timed-out session: after signing in again it loads again
 * (onRetry); giving up is onCancel.
 */
public interface OnTimeoutListener extends TimeoutCallback {

    void onRetry();

    @Override
    default void onLoginSuccess() {
        onRetry();
    }
}
