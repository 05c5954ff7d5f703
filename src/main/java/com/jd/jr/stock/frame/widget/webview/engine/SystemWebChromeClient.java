/*
 * Forwards page progress, title, JavaScript prompts and file-chooser requests from the WebView to
 * one optional CustomWebViewListener, falling back to the SDK defaults when no listener is set.
 * Alert, confirm and before-unload dialogs keep the default handling.
 */
package com.jd.jr.stock.frame.widget.webview.engine;

import android.net.Uri;

import com.jd.jr.stock.frame.widget.webview.CustomWebView;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述：Native与JS交互辅助类 自定义WebChromeClient
 */
public class SystemWebChromeClient extends WebChromeClient {
    /**
     * Null until setOnCustomWebViewListener is called; every forwarding method checks it first.
     */
    private CustomWebView.CustomWebViewListener listener;

    /**
     * 进度条回调
     *
     * @param view        WebView
     * @param newProgress 进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            // The listener is notified before the default handling runs.
            listener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }


    /**
     * 获取标题回调
     *
     * @param view  WebView
     * @param title 标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The listener is notified after the default handling has run.
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsConfirm(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        if (listener != null) {
            // With a listener set, its return value replaces the default prompt handling entirely,
            // so the listener then owns the prompt result.
            return listener.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
        return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsBeforeUnload(webView, s, s1, jsResult);
    }

    public void setOnCustomWebViewListener(CustomWebView.CustomWebViewListener listener) {
        this.listener = listener;
    }

    //以下处理WebView的上传文件功能
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // The three openFileChooser overloads differ only in arguments; all drop acceptType and
        // capture and hand just the single-Uri callback to the listener, and without a listener or
        // callback nothing happens.
        if (listener != null && valueCallback != null) {
            listener.onOpenFileChooser(valueCallback);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (listener != null && valueCallback != null) {
            listener.onOpenFileChooser(valueCallback);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (listener != null && valueCallback != null) {
            listener.onOpenFileChooser(valueCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returns true only when the callback was handed to the listener, which then owns
        // delivering the chosen URIs; otherwise false reports the request as not handled here.
        if (listener != null && filePathCallback != null) {
            listener.onShowFileChooser(filePathCallback);
            return true;
        }
        return false;
    }
}
