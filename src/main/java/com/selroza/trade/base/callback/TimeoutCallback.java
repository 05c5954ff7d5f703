package com.selroza.trade.base.callback;

/**
 * What a page does once its trade session timed out and the user was asked to sign in again:
 * the sign-in succeeded, or the user gave up. Each default hands the call on to the names the
 * pages implement.
 */
public interface TimeoutCallback {

    default void onLoginSuccess() {
        onConfirm();
        onSuccess();
    }

    default void onLoginFail() {
        onLoginFailed();
        onCancel();
        onLoginExpired();
    }

    default void onConfirm() { }

    default void onSuccess() { }

    default void onLoginFailed() { }

    default void onCancel() { }

    default void onLoginExpired() { }

    default void onServiceLocked() { }
}
