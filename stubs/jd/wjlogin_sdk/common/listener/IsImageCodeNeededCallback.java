package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorMessage;

/** Stand-in for the sign-in SDK's callback that tells whether registering needs an image code. */
public interface IsImageCodeNeededCallback {
    void needImageCode();

    void noNeedImageCode();

    void onFailed(boolean shouldRefresh, ErrorMessage errorMessage);
}
