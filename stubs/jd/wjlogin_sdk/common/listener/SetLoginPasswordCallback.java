package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorMessage;

/** Stand-in for the sign-in SDK's callback of setting the password of a new account. */
public interface SetLoginPasswordCallback {
    void onSuccess();

    void onFailed(boolean shouldRefresh, ErrorMessage errorMessage);
}
