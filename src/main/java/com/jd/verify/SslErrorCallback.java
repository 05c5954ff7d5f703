package com.jd.verify;

/** A VerifyCallback that also hears when the user refuses a page with an invalid certificate. */
public interface SslErrorCallback {
    void onSslErrorCancel();
}
