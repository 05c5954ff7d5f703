package com.jd.verify;

import com.jd.verify.model.VerifyResponse;

/** What the captcha page reports through the JS bridge. */
public interface VerifyCallback {
    void onCaptchaType(int type);

    void onSuccess(VerifyResponse response);

    void onVerifyFail();
}
