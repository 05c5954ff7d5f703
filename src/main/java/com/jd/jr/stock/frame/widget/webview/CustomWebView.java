/*
 * Wraps the SDK WebView with a fixed setup: each constructor runs init, which turns off the
 * accessibility state by reflection on API 17 only, installs one SystemWebViewClient and one
 * SystemWebChromeClient, applies the settings and creates an InJavaScriptBridge bound to this
 * view. Page callbacks flow from those two clients to a single CustomWebViewListener that callers
 * register through setOnCustomWebViewListener, so nothing reaches the caller until that is done.
 * destroy detaches the clients before the SDK teardown runs.
 */
package com.jd.jr.stock.frame.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;

import com.jd.jr.stock.frame.widget.webview.engine.SystemWebChromeClient;
import com.jd.jr.stock.frame.widget.webview.engine.SystemWebViewClient;
import com.jd.jr.stock.frame.widget.webview.inter.InJavaScriptBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

/**
 * 描述：自定义WebView
 */
public class CustomWebView extends WebView {

    /**
     * Context given to the constructor; only the bridge is built with it, while the settings and
     * accessibility code read getContext() instead.
     */
    private Context context;
    private SystemWebViewClient webViewClient;
    private SystemWebChromeClient webChromeClient;
    private InJavaScriptBridge jsBridge;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so the clients exist before any caller can reach
     * setOnCustomWebViewListener, which uses both client fields directly.
     */
    void init(Context context) {
        this.context = context;
        disableAccessibilityState();
        // The fields are still null on the first run, so both clients are created and installed
        // here during construction.
        if (webViewClient == null) {
            webViewClient = new SystemWebViewClient();
            setWebViewClient(webViewClient);
        }
        if (webChromeClient == null) {
            webChromeClient = new SystemWebChromeClient();
            setWebChromeClient(webChromeClient);
        }
        initSettings();
        // Created last, after the settings are applied; it holds this view so it can load script
        // into it later.
        jsBridge = new InJavaScriptBridge(this.context, this);
    }

    public InJavaScriptBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public void destroy() {
        setWebChromeClient(null);
        setWebViewClient(null);
        setDownloadListener(null);
        super.destroy();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false); // 不保存密码
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setUseWideViewPort(false); // 是否支持viewport HTML元标签。
        settings.setJavaScriptEnabled(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(true); // 支持缩放

        settings.setBuiltInZoomControls(true); // 是否使用其内置的缩放机制
        settings.setDomStorageEnabled(true); // 启用DOM缓存

        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory set on the next line.
        settings.setAppCacheMaxSize(1024 * 1024 * 8); // 最大缓存8M
        settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath()); // 缓存APP路径
        settings.setAllowFileAccess(false); // 禁用文件访问

        settings.setAppCacheEnabled(true); // 启用应用缓存

        // 禁止file域下的JS访问其他文件及其他源
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ // API 16
            // Guarded by API 16 because these two setters are not available on older releases.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * 在API 17上通过反射关闭辅助功能状态
     */
    private void disableAccessibilityState() {
        // Runs only on API 17 exactly; on every other level the method does nothing.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = getContext();
            if(context!=null){
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    // Only when accessibility is enabled is the hidden setState method looked up
                    // and invoked with 0; any reflection failure is printed and swallowed, so
                    // construction continues.
                    if(accessibilityManager.isEnabled()){
                        Method sMethod = accessibilityManager.getClass().getDeclaredMethod("setState", new Class[]{Integer.TYPE});
                        sMethod.setAccessible(true);
                        sMethod.invoke(accessibilityManager, new Object[]{Integer.valueOf(0)});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 外部访问时，设置对应的监听回调方法
     * @param listener
     */
    public void setOnCustomWebViewListener(CustomWebViewListener listener) {
        // Hands the same listener to both clients; passing null detaches it from both, after which
        // each client falls back to its default handling.
        webViewClient.setOnCustomWebViewListener(listener);
        webChromeClient.setOnCustomWebViewListener(listener);
    }

    /**
     * 外部实现该接口，以获得对应回调的参数进行相应的UI处理
     */
    public interface CustomWebViewListener{
        /**
         * Implementations receive the forwarded callbacks; the two boolean methods replace the
         * default decision of the client that calls them rather than adding to it.
         */
        void onOpenFileChooser(ValueCallback<Uri> uploadFile);
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
        void onReceivedTitle(String title);
        void onProgressChanged(int newProgress);
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult);
    }
}
