/*
 * WebView that loads the captcha page with JavaScript and DOM storage enabled and turns load
 * failures into dismiss notifications. onPageStarted arms a one-shot Timer for timeoutMillis and
 * onPageFinished disarms it. If neither the finished page nor setIsLoadFinish marks the load done
 * before then, the timer task cancels the loading dialog, stops loading, notifies the listener,
 * shows a retry toast and sets timedOut. SSL errors pause the timer and ask the user through a
 * ConfirmDialog. The timer task posts to mainHandler, so its checks of pageLoaded and its UI calls
 * run on the main thread.
 */
package com.jd.verify.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jd.verify.View.VerifyDialog;
import com.jd.verify.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class CaptchaWebView extends WebView {

    private Context context;

    private WebView webView;

    private VerifyDialog dialog;

    private com.jd.verify.VerifyCallback callback;

    //加载提示框
    private com.jd.verify.View.LoadingDialog progressDialog;

    /**
     * 超时时间
     */
    private int timeoutMillis = 10000;

    /**
     * Bound to the main looper because Timer tasks run on the Timer's own thread, and the WebView,
     * dialogs and Toast must be touched on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean reserved = false;

    /**
     * 超时
     */
    private boolean timedOut = false; // 是否超时

    /**
     * 是否加载结束
     */
    private boolean pageLoaded = false;

    private CaptchaWebViewClient webClient = null;
    private WebChromeClient chromeClient = null;

    private ScheduledExecutorService executor = null;

    private Timer timer = null;

    /**
     * The clients are created before initWebView because initWebView installs them. webView is
     * simply this, kept for use inside the inner classes.
     */
    public CaptchaWebView(Context context, VerifyDialog dialog, com.jd.verify.View.LoadingDialog progressDialog) {
        super(context);

        this.webView = this;
        this.context = context;
        this.dialog = dialog;

        webClient = new CaptchaWebViewClient();
        chromeClient = new CaptchaChromeClient();

        this.progressDialog = progressDialog;

        initWebView();
    }

    private boolean isDialogShowing(Dialog dialog) {
        if (null == dialog) {
            return false;
        }

        return dialog.isShowing();
    }

    private com.jd.verify.View.ConfirmDialog sslDialog;
    private SslErrorHandler sslHandler;
    private CaptchaListener notifyListener;

    /**
     * File access is turned off, so the page cannot read local files through file URLs. onResume
     * at the end puts the view into the resumed state before any load starts.
     */
    private void initWebView() {

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setOverScrollMode(View.OVER_SCROLL_NEVER); // 正常移动时, 无反弹效果
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(webClient);
        setWebChromeClient(chromeClient);
        this.onResume();  //开启resume
    }


    /**
     * Re-arming cancels any earlier Timer first, so at most one timeout is pending per instance.
     * The task re-checks the load state on the main thread, so a page that finished or was marked
     * loaded in the meantime makes the firing do nothing.
     */
    private void startTimer() {
        LogUtil.log("startTimer");
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("timer task");
                        // Both conditions must hold. Progress 100 with pageLoaded false, or
                        // pageLoaded true at any progress, is not treated as a timeout.
                        if (!pageLoaded && webView.getProgress() < 100) {
                            // 可以判定超时
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            webView.stopLoading();
                            if (null != notifyListener) {
                                notifyListener.onDismiss();
                            }
                            Toast.makeText(context, "验证失败，请重试", Toast.LENGTH_SHORT).show();
                            // The fired Timer is also cancelled and dropped, so stopTimer and
                            // startTimer later find no stale instance.
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            }
                            // Nothing in this class sets it back to false, so isTimedOut keeps
                            // returning true after a later load.
                            timedOut = true;

                        }
                    }
                });

            }

        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, timeoutMillis);
    }

    /**
     * Does nothing when no timer is pending. cancel plus purge removes the queued task so it
     * cannot fire.
     */
    private void stopTimer() {
        LogUtil.log("stopTimer");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private class CaptchaWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log("onPageFinished");
            // pageLoaded is what the timeout task checks, so setting it also stops a task that was
            // already posted to the main queue before stopTimer runs.
            pageLoaded = true;
            stopTimer();
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.log("onPageStarted");
            super.onPageStarted(view, url, favicon);
            // Each page start resets the flag and restarts the countdown, including later
            // navigations inside the view.
            pageLoaded = false;
            startTimer();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.log("onReceivedError");
            if (null != notifyListener) {
                notifyListener.onDismiss();
            }
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.log("onReceivedError");
            if (request.isForMainFrame() && null != notifyListener) {
                notifyListener.onDismiss();
            }
            if (request.isForMainFrame() && progressDialog != null) {
                progressDialog.cancel();
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.log("onReceivedHttpError");
            if (request.isForMainFrame() && null != notifyListener) {
                notifyListener.onDismiss();
            }
            if (request.isForMainFrame() && progressDialog != null) {
                progressDialog.cancel();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            stopTimer();
            sslHandler = handler;
            // The dialog is built once and reused until a click dismisses it and clears the field.
            // The next error then builds a fresh one.
            if (null == sslDialog) {
                sslDialog = new com.jd.verify.View.ConfirmDialog(context);

                sslDialog.setMessage("ssl证书无效，是否继续访问？");
                sslDialog.setNegativeText("否");
                sslDialog.setPositiveText("是");
                //否 取消访问
                sslDialog.setNegativeClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling refuses the connection. The host hears of the cancel only
                        // when its callback also implements SslErrorCallback.
                        sslHandler.cancel();
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        
                        if (null != notifyListener) {
                            notifyListener.onDismiss();
                        }
                        if (null != callback) {
                            if (callback instanceof com.jd.verify.SslErrorCallback) {
                                ((com.jd.verify.SslErrorCallback) callback).onSslErrorCancel();
                            }
                        }
                        // sslDialog is cleared only when it was showing; otherwise the same
                        // instance is kept for reuse.
                        if (isDialogShowing(sslDialog)) {
                            sslDialog.dismiss();
                            sslDialog = null;
                        }
                    }
                });

                //是 证书无效的页面同样不加载，超时后提示重试
                sslDialog.setPositiveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the negative choice, this calls cancel, not proceed. Only the timer
                        // restart differs.
                        sslHandler.cancel();
                        startTimer();
                        if (isDialogShowing(sslDialog)) {
                            sslDialog.dismiss();
                            sslDialog = null;
                        }
                    }
                });

            }

            sslDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default lets the WebView itself load every URL the page navigates to.
            LogUtil.log("shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class CaptchaChromeClient extends WebChromeClient {

        /**
         * Runs when the page script closes its window. Both the verify dialog and the loading
         * dialog are cancelled.
         */
        @Override
        public void onCloseWindow(WebView window) {

            dialog.cancel();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            super.onCloseWindow(window);

        }
    }


    public boolean isTimedOut() {
        return timedOut;

    }

    public void setCallBack(com.jd.verify.VerifyCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Lets the bridge mark the load done from the page script. A pending timeout task then does
     * nothing, even if onPageFinished has not arrived yet.
     */
    public void setIsLoadFinish(boolean isLoadFinish) {
        this.pageLoaded = isLoadFinish;
    }

    public void setNotifyListener(CaptchaListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    /**
     * A null argument is ignored, keeping the dialog passed to the constructor.
     */
    public void setProgressDialog(com.jd.verify.View.LoadingDialog progressDialog) {
        if (progressDialog != null) {
            this.progressDialog = progressDialog;
        }
    }


}
