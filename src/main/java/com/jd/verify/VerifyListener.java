package com.jd.verify;

import com.jd.verify.model.VerifyResponse;

/** What the app hears of a slide check started with VerifyManager.startVerify. */
public interface VerifyListener {
    void onSSLError();

    /** The kind of check shown: 1 slide, 2 tap. */
    void showButton(int type);

    /** The captcha session expired: the app asks for a new session id. */
    void invalidSessionId();

    void onSuccess(VerifyResponse response);

    void onFail(String message);
}
