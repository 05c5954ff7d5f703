/*
 * Drives one slide-captcha session at a time through a single shared instance. startVerify closes
 * any earlier dialogs and builds a JSON config from the session, the device and the current flags.
 * It then wires a CaptchaWebView to a fresh VerifyDialog and LoadingDialog, registers a JsBridge,
 * and loads the captcha URL. Page events go back to the caller's VerifyListener through the inner
 * Callback and a ResultListener. The setters only take effect on the next startVerify call.
 */
package com.jd.verify;

import android.app.Activity;

import com.jd.verify.View.LoadingDialog;
import com.jd.verify.View.VerifyDialog;
import com.jd.verify.common.CaptchaListener;
import com.jd.verify.common.CaptchaWebView;
import com.jd.verify.common.JsBridge;
import com.jd.verify.model.VerifyResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the slide check of a captcha session: the captcha page (from the sign-in server, setting: system
 * property "stock.server") opens in a VerifyDialog, talks to the app through JsBridge, and its outcome goes
 * to the app's VerifyListener.
 */
public class VerifyManager {
    /**
     * The singleton is created lazily; getInstance is synchronized, so concurrent first calls
     * create only one instance.
     */
    private static VerifyManager instance;

    private boolean slideEnabled = true;
    private boolean cancelable = true;
    private boolean showCloseButton = true;
    /**
     * Both dialogs belong to the current session; release() dismisses them and clears these
     * fields.
     */
    private VerifyDialog dialog;
    private LoadingDialog loading;

    public static synchronized VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    /**
     * Read into the "slide" config key when the next session starts.
     */
    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    /**
     * Applied to the new VerifyDialog in startVerify, so changing it does not affect a dialog that
     * is already open.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowCloseButton(boolean show) {
        this.showCloseButton = show;
    }

    /**
     * Translates bridge events into listener calls. A failed verification becomes invalidSessionId
     * rather than onFail, so the app fetches a new session id.
     */
    private static class Callback implements VerifyCallback, SslErrorCallback {
        private final VerifyListener listener;

        Callback(VerifyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCaptchaType(int type) {
            listener.showButton(type);
        }

        @Override
        public void onSuccess(VerifyResponse response) {
            listener.onSuccess(response);
        }

        @Override
        public void onVerifyFail() {
            listener.invalidSessionId();
        }

        @Override
        public void onSslErrorCancel() {
            listener.onSSLError();
        }
    }

    public void startVerify(String sessionId, Activity activity, String deviceId, final VerifyListener listener, CaptchaListener notifyListener) {
        // Any earlier session's dialogs are closed first, so two captcha dialogs never stack.
        release();
        String config;
        try {
            // Example: sid "abc", did "d1", with the flags at their defaults, gives
            // {"sid":"abc","did":"d1","slide":true,"close":true}.
            config = new JSONObject().put("sid", sessionId).put("did", deviceId).put("slide", slideEnabled)
                    .put("close", showCloseButton).toString();
        } catch (JSONException e) {
            // Wrapped in an unchecked exception so that startVerify needs no throws clause.
            throw new IllegalStateException(e);
        }
        Callback callback = new Callback(listener);
        loading = new LoadingDialog(activity);
        dialog = new VerifyDialog(activity);
        dialog.setCancelable(cancelable);
        CaptchaWebView webView = new CaptchaWebView(activity, dialog, loading);
        webView.setCallBack(callback);
        webView.setNotifyListener(notifyListener);
        VerifyDialog.ResultListener result = new VerifyDialog.ResultListener() {
            @Override
            public void onResult(int code, String message) {
                // Only codes 2 (failed) and 4 (fingerprint refused) reach onFail; the other codes
                // are ignored here.
                if (code == 2 || code == 4) listener.onFail(message);
            }

            @Override
            public void onCaptchaType(int type) {
            }
        };
        webView.addJavascriptInterface(new JsBridge(activity, callback, dialog, config, deviceId, null, result, notifyListener, loading), "JDJRVerify");
        String base = System.getProperty("stock.server", "http://127.0.0.1:8080/");
        if (!base.contains("://")) base = "http://" + base;
        dialog.setWebView(webView, base + (base.endsWith("/") ? "" : "/") + "wjlogin/captcha?sid=" + sessionId);
        loading.show();
        dialog.refresh();
    }

    public void release() {
        // Dismisses only dialogs that are showing. The fields are then nulled so the next session
        // starts fresh.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (loading != null && loading.isShowing()) loading.dismiss();
        dialog = null;
        loading = null;
    }
}
