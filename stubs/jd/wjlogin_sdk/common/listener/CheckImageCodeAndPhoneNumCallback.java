package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorMessage;

/** Stand-in for the sign-in SDK's callback of the image-code and phone-number check before registering. */
public interface CheckImageCodeAndPhoneNumCallback {
    void onSuccess();

    void onFailed(boolean shouldRefresh, ErrorMessage errorMessage);
}
