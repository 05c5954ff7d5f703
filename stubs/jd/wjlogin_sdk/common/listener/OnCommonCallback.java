package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/** Stand-in for the sign-in SDK's callback of a request without data: onError when no answer came, onFail when the server refused. */
public interface OnCommonCallback {
    void onSuccess();

    void onError(ErrorResult errorResult);

    void onFail(FailResult failResult);
}
