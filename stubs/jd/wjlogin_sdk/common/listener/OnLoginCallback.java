package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.model.ErrorMessage;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * Stand-in for the sign-in SDK's login callback. Both forms the app's callers use are here (onSuccess / onError /
 * onFail, and the older onStartLogin / onLoginSuccess / onLoginFailed); the helper calls both, each caller
 * overrides the form it is written against.
 */
public abstract class OnLoginCallback {
    public void onSuccess() {
    }

    public void onError(ErrorResult result) {
    }

    public void onFail(FailResult result) {
    }

    public void onFail(FailResult result, PicDataInfo picDataInfo) {
        onFail(result);
    }

    public void onStartLogin() {
    }

    public void onLoginSuccess(WJLoginHelper helper) {
    }

    public void onLoginFailed(boolean needRefresh, ErrorMessage errorMessage) {
    }
}
