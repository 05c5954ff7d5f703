package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;

import com.jd.verify.common.CaptchaWebView;

/**
 * The dialog that holds the captcha page. The page is loaded (and loaded again on refresh) from its URL;
 * the result listener hears each outcome: 1 passed, 2 failed with a message, 3 closed, 4 fingerprint refused,
 * 6 check shown, and the kind of check.
 */
public class VerifyDialog extends Dialog {

    public interface ResultListener {
        void onResult(int code, String message);

        void onCaptchaType(int type);
    }

    private CaptchaWebView webView;
    private String url;

    public VerifyDialog(Context context) {
        super(context);
    }

    public void setWebView(CaptchaWebView webView, String url) {
        this.webView = webView;
        this.url = url;
        setContentView(webView);
    }

    public CaptchaWebView getWebView() {
        return webView;
    }

    public void refresh() {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }
}
