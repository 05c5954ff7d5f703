package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.DataResult;
import jd.wjlogin_sdk.model.ErrorMessage;

/** Stand-in for the sign-in SDK's callback of checking a message code. */
public interface VerifyMessageCodeCallback {
    void onVerifyMessageCodeSuccess(DataResult dataResult);

    void onVerifyMessageCodeFailed(boolean isNeedRefresh, ErrorMessage errorMessage);
}
