/*
 * Sets up a WebView with its clients, settings and JavaScript bridge as soon as any constructor
 * runs. initialize installs a SystemWebViewClient and a SystemWebChromeClient through the
 * overridden setters, which remember them, applies configureSettings, and registers an
 * InJavaScriptBridge under the name gpbridge. setOnCustomWebViewListener then hands one
 * CustomWebViewListener to both remembered clients, which is how URL loads, progress, prompts,
 * file choosers and titles reach the caller.
 */
package com.selroza.frame.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selroza.frame.widget.webview.engine.SystemWebChromeClient;
import com.selroza.frame.widget.webview.engine.SystemWebViewClient;
import com.selroza.frame.widget.webview.inter.InJavaScriptBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomWebView extends WebView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private InJavaScriptBridge jsBridge;
    /**
     * Set by setWebViewClient only for a SystemWebViewClient; any other client still reaches
     * WebView but leaves this field on the earlier one, which setOnCustomWebViewListener keeps
     * using.
     */
    private SystemWebViewClient webViewClient;
    private SystemWebChromeClient webChromeClient;

    /**
     * Receives what the two clients forward: URL loading and a final progress of 100 from
     * SystemWebViewClient, and progress, prompts, file choosers and titles from
     * SystemWebChromeClient.
     */
    public interface CustomWebViewListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onProgress(int progress);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

        void onOpenFileChooser(ValueCallback<Uri> uploadFile);

        void onShowFileChooser(ValueCallback<Uri[]> uploadFilePath);

        void onReceivedTitle(String title);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public CustomWebView(Context context) {
        super(context);
        this.initialize(context);
    }

    /**
     * initialize
     *
     * @param context
     */
    void initialize(Context context) {
        // When PatchProxy reports a patch redirect it runs that and returns, so none of the
        // clients, settings or bridge below are installed.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8230, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8230, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;

        // The fields are filled only by the overridden setters, so these checks install the two
        // clients unless a setter already stored one.
        if (this.webViewClient == null) {
            this.setWebViewClient(new SystemWebViewClient());
        }
        if (this.webChromeClient == null) {
            this.setWebChromeClient(new SystemWebChromeClient());
        }
        configureSettings();
        // addJavascriptInterface exposes the bridge to page script as the global gpbridge; on API
        // 17 and later only its @JavascriptInterface methods are callable.
        jsBridge = new InJavaScriptBridge(this.context, this);
        this.addJavascriptInterface(jsBridge, "gpbridge");
    }

    /**
     * 获取jsbridge对象
     *
     * @return
     */
    public InJavaScriptBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 8231, new Class[]{WebViewClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 8231, new Class[]{WebViewClient.class}, Void.TYPE);
            return;
        }
        if (client instanceof SystemWebViewClient) {
            this.webViewClient = (SystemWebViewClient) client;
        }

        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 8232, new Class[]{WebChromeClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 8232, new Class[]{WebChromeClient.class}, Void.TYPE);
            return;
        }
        if (client instanceof SystemWebChromeClient) {
            this.webChromeClient = (SystemWebChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    /**
     * configure settings
     */
    private void configureSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8233, new Class[0], Void.TYPE);
            return;
        }
        // A scale of 0 leaves the initial zoom to WebView's default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);

        WebSettings settings = this.getSettings();
        // Form data and passwords are not stored, and LOAD_NO_CACHE makes every resource load from
        // the network instead of the cache.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setUseWideViewPort(false);

        // JavaScript must be on for page script to reach gpbridge; DOM storage enables
        // localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setLightTouchEnabled(true);
        // These setters exist from API 16; they stop pages loaded from file: URLs reading other
        // files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // From API 21, HTTP content inside HTTPS pages is blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setOnCustomWebViewListener(CustomWebViewListener customWebViewListener) {
        if (PatchProxy.isSupport(new Object[]{customWebViewListener}, this, changeQuickRedirect, false, 8234, new Class[]{CustomWebViewListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{customWebViewListener}, this, changeQuickRedirect, false, 8234, new Class[]{CustomWebViewListener.class}, Void.TYPE);
            return;
        }
        // Both clients get the same listener, so one object sees all forwarded events; passing
        // null turns forwarding off in both.
        this.webViewClient.setOnCustomWebViewListener(customWebViewListener);
        this.webChromeClient.setOnCustomWebViewListener(customWebViewListener);
    }
}
