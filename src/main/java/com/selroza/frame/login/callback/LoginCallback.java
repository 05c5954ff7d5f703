package com.selroza.frame.login.callback;

/**
 * Told the outcome of LoginHelper.checkLogin: signed in already or after the login screen, or the
 * login failed. Screens override the form they use.
 */
public interface LoginCallback {

    default void onLoginSuccess() {
        onLoggedIn();
        onSuccess();
    }

    default void onLoggedIn() {
    }

    default void onSuccess() {
    }

    default void onLoginFailed(String message) {
        onLoginFail(message);
    }

    default void onLoginFail(String message) {
    }
}
