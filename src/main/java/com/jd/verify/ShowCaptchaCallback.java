package com.jd.verify;

/** A VerifyCallback that also hears when the captcha dialog is shown. */
public interface ShowCaptchaCallback {
    void onCaptchaShown();
}
