/*
 * Forwards page-navigation callbacks from WebView to the optional
 * CustomWebView.CustomWebViewListener set through setOnCustomWebViewListener, the same listener
 * CustomWebView hands to SystemWebChromeClient. It reports a finished page to the listener as
 * progress 100 and lets the listener decide whether a URL load is taken over; onPageStarted runs
 * only WebViewClient's own handling. Each overridden callback first lets a PatchProxy redirect
 * replace its body.
 */
package com.selroza.frame.widget.webview.engine;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selroza.frame.widget.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemWebViewClient extends WebViewClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomWebView.CustomWebViewListener listener;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 8245, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 8245, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // Page start is not reported to the listener.
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 8246, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 8246, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        super.onPageFinished(view, url);
        // 100 is sent after super, so the listener sees completion here as well as from
        // onProgressChanged in SystemWebChromeClient and may get 100 twice.
        if (listener != null) {
            listener.onProgress(100);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 8247, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 8247, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (listener != null) {
            // true means the listener has handled the URL and WebView does not load it, false lets
            // WebView load it; only this String overload is overridden.
            return listener.shouldOverrideUrlLoading(view, url);
        } else {
            // Without a listener, WebViewClient's own handling decides.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public void setOnCustomWebViewListener(CustomWebView.CustomWebViewListener listener) {
        this.listener = listener;
    }

}
