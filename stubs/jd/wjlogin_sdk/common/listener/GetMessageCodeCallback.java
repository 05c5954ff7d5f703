package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.DataResult;
import jd.wjlogin_sdk.model.ErrorMessage;

/** Stand-in for the sign-in SDK's callback of sending a message code to a phone. */
public interface GetMessageCodeCallback {
    void onMessageCodeSuccess(DataResult dataResult);

    void onMessageCodeFailed(boolean shouldRefresh, ErrorMessage errorMessage);
}
