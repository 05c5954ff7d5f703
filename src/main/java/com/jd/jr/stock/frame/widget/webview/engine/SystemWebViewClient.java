/*
 * Relays page-start, page-finish and URL-override events from the WebView to an optional
 * CustomWebViewListener, using the SDK defaults when none is set. A finished page is reported to
 * the listener as progress 100, so a progress display fed by the chrome client also completes
 * here.
 */
package com.jd.jr.stock.frame.widget.webview.engine;

import android.graphics.Bitmap;
import android.os.Build;

import com.jd.jr.stock.frame.widget.webview.CustomWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 描述：Native与JS交互辅助类 自定义WebViewClient
 */
public class SystemWebViewClient extends WebViewClient {
    private CustomWebView.CustomWebViewListener listener;

    /**
     * 网页开始加载时的回调
     *
     * @param view    WebView
     * @param url     当前URL
     * @param favicon 网页Ico
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            // The listener is called after the default handling.
            listener.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 网页加载结束的回调
     *
     * @param view WebView
     * @param url  当前URL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            // Reuses onProgressChanged instead of a separate finish callback; for example a bar
            // left at 90 by the chrome client jumps to 100 here.
            listener.onProgressChanged(100);
        }
    }

    /**
     * 重定向控制的回调
     *
     * @param view WebView
     * @param url  链接地址
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            // The listener's answer alone decides whether the WebView loads the URL.
            return listener.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 重定向控制的回调
     *
     * @param view    WebView
     * @param request 客户端的Request对象
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (listener != null) {
            // 7.0或7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Either way the request URL is converted to a string and handed to the same
                // listener method the String overload uses.
                return listener.shouldOverrideUrlLoading(view, request.getUrl().toString());
            // 7.0以下
            } else {
                return listener.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public void setOnCustomWebViewListener(CustomWebView.CustomWebViewListener listener) {
        this.listener = listener;
    }
}
