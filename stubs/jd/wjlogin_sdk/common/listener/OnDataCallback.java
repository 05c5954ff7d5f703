package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/** Stand-in for the sign-in SDK's callback of a request that answers with data. */
public abstract class OnDataCallback<T> {
    public abstract void onSuccess(T data);

    public void onError(ErrorResult errorResult) {
    }

    public void onFail(FailResult failResult) {
    }
}
