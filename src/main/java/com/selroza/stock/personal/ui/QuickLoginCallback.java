package com.selroza.stock.personal.ui;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * The personal portal's answer to the sign-in SDK's quick login: home when it worked, the
 * login page when it did not.
 */
public class QuickLoginCallback implements OnCommonCallback {

    private final PersonalPortalActivity activity;

    public QuickLoginCallback(PersonalPortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.openHome();
    }

    @Override
    public void onError(ErrorResult errorResult) {
        activity.openLogin();
    }

    @Override
    public void onFail(FailResult failResult) {
        activity.openLogin();
    }
}
