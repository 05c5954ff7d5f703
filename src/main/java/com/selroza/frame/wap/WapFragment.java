/*
 * Abstract fragment that hosts a CustomWebView and serves as its listener. onCreate reads the
 * start URL from the "wapUrl" argument. onCreateView inflates the layout, finds the views, extends
 * the user agent, attaches this fragment and the JS listener, and then loads the page after the
 * subclass's prepareWapUrl hook has run. Web view events come back here: progress drives the
 * progress bar, JS prompts are cancelled, and URL overrides go to handleUrlOverride. File chooser
 * requests start a picker whose result returns through onActivityResult with request code 99 or
 * 100, and onDestroy tears the web view down.
 */
package com.selroza.frame.wap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.webview.CustomWebView;
import com.selroza.frame.widget.webview.inter.InJavaScriptBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class WapFragment extends BaseFragment implements CustomWebView.CustomWebViewListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * wap webView
     */
    protected CustomWebView webView;

    private ProgressBar progressBar;

    /**
     * Copied into the web view's JS bridge only once, in bindListeners, so it must be set before
     * onCreateView runs.
     */
    private InJavaScriptBridge.OnJsCallListener jsCallListener;

    public String wapExtra;

    public String wapTitle;

    /**
     * Filled from the arguments in onCreate and loaded again after a 9001 activity result.
     */
    protected String wapUrl;

    /**
     * Pending callback for request code 100; cleared once a value has been delivered.
     */
    public ValueCallback<Uri[]> fileUploadCallbackArray;

    /**
     * Pending callback for request code 99; cleared once a value has been delivered.
     */
    private ValueCallback<Uri> fileUploadCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7408, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7408, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The fragment needs an arguments bundle, since getArguments() is dereferenced here. A
            // missing "wapUrl" key leaves the field null, and loadCurrentUrl then loads nothing.
            wapUrl = getArguments().getString("wapUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7409, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7409, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View v = inflater.inflate(AppResources.LayoutIds.fragment_wap, container, false);
            // Order matters: initWebView assigns webView before bindListeners uses it, and
            // listeners are attached before the first load so that progress and URL-override
            // callbacks cover that load too.
            initWebView(v);
            bindListeners();
            loadInitialPage();
            return v;
        }
    }

    private void initWebView(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7410, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7410, new Class[]{View.class}, Void.TYPE);
        } else {
            progressBar = (ProgressBar) v.findViewById(AppResources.IdIds.webview_progress);
            webView = (CustomWebView) v.findViewById(AppResources.IdIds.wv_stock_web_view);
            String originalUserAgent = webView.getSettings().getUserAgentString();
            // The original agent string gets " PaymentSDK " plus an app tag and, after an
            // underscore, the app version; with version 1.2.3 it ends in "_1.2.3".
            String newUserAgent = originalUserAgent + " PaymentSDK " + "jdstock-android" + "_" + ScreenUtils.getInstance((Context) activity).getAppVersion();
            webView.getSettings().setUserAgentString(newUserAgent);
        }
    }

    //提供set方法
    public void setOnJsCallListener2(InJavaScriptBridge.OnJsCallListener onJsCallListener) {
        // Has no effect on the web view if called after onCreateView, because bindListeners has
        // already copied the previous value.
        this.jsCallListener = onJsCallListener;
    }

    private void bindListeners() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7411, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7411, new Class[0], Void.TYPE);
        } else {
            webView.setOnCustomWebViewListener(this);
            webView.getJsBridge().setOnJsCallListener(jsCallListener);
        }
    }

    private void loadInitialPage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7412, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7412, new Class[0], Void.TYPE);
        } else {
            // prepareWapUrl receives a copy of the reference, but loadCurrentUrl loads the wapUrl
            // field. A subclass must assign the field itself to change the page that is loaded.
            prepareWapUrl(wapUrl);
            loadCurrentUrl();
        }
    }

    /**
     * Hook that runs before every load of wapUrl, both at start and after a 9001 activity result.
     */
    public abstract void prepareWapUrl(String wapUrl);

    public void setWapExtra(String wapExtra) {
        this.wapExtra = wapExtra;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView web, String url) {
        // Subclasses decide whether the web view skips loading a URL; true means the subclass
        // handled it.
        return (PatchProxy.isSupport(new Object[]{web, url}, this, changeQuickRedirect, false, 7413, new Class[]{WebView.class, String.class}, Boolean.TYPE)) ? ((Boolean)PatchProxy.accessDispatch(new Object[]{web, url}, this, changeQuickRedirect, false, 7413, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue() : handleUrlOverride(web, url);
    }

    public abstract boolean handleUrlOverride(WebView web, String url);

    @Override
    public boolean onJsPrompt(WebView web, String url, String message, String defaultValue, JsPromptResult result) {
        // Cancelling and returning true consumes the prompt, so no dialog is shown and the page's
        // prompt() gets the cancelled result.
        result.cancel();
        return true;
    }

    @Override
    public void onProgress(int progress) {
        if(PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 7414, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 7414, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // For example, 30 makes a hidden bar visible and sets it to 30, and 100 hides it until
            // the next value below 100.
            if (100 == progress) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onOpenFileChooser(ValueCallback<Uri> uploadMsg){
        if(PatchProxy.isSupport(new Object[]{uploadMsg}, this, changeQuickRedirect, false, 7415, new Class[]{ValueCallback.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{uploadMsg}, this, changeQuickRedirect, false, 7415, new Class[]{ValueCallback.class}, Void.TYPE);
        } else {
            // The callback is kept until onActivityResult receives code 99, where it gets the
            // picked Uri or null.
            fileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Only images are offered, inside a system chooser.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 99);
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadMsg){
        if(PatchProxy.isSupport(new Object[]{uploadMsg}, this, changeQuickRedirect, false, 7416, new Class[]{ValueCallback.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{uploadMsg}, this, changeQuickRedirect, false, 7416, new Class[]{ValueCallback.class}, Void.TYPE);
        } else {
            fileUploadCallbackArray = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            // The chooser intent is built by hand with the same image filter. Its result arrives
            // with code 100 and is delivered as an array.
            startActivityForResult(chooserIntent, 100);
        }
    }

    public boolean canGoBack() {
        // Delegates to the web view's own history, so a caller can use this to decide whether a
        // back press goes to the page or to the host.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Boolean.TYPE)) ? ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7417, new Class[0], Boolean.TYPE)).booleanValue() : webView.canGoBack();
    }

    public void goBack() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7418, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7418, new Class[0], Void.TYPE);
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7419, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7419, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // 9008 opens an activity named by its class string. 9001 runs prepareWapUrl again and
            // loads wapUrl without the empty check that loadCurrentUrl makes.
            if (requestCode == 9008) {
                startActivity(IntentUtils.createIntent(activity, "com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity"));
            } else if (9001 == requestCode) {
                prepareWapUrl(wapUrl);
                webView.loadUrl(wapUrl);
            }else if(requestCode == 99) {
                if (null == fileUploadCallback) return;
                // Null is passed when the picker was cancelled or returned no data.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            } else if(requestCode == 100){
                if (null == fileUploadCallbackArray) return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if(result != null){
                    fileUploadCallbackArray.onReceiveValue(new Uri[]{result});
                } else {
                    // When nothing was picked, an empty array is delivered rather than null. Only
                    // the single Uri from getData() is passed on, even for a multi-item result.
                    fileUploadCallbackArray.onReceiveValue(new Uri[0]);
                }
                fileUploadCallbackArray = null;
            }
        }
    }

    public InJavaScriptBridge getJsBridge() {
        // Returns null before onCreateView has assigned webView or if the layout lacks the view.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7420, new Class[0], InJavaScriptBridge.class)) ? (InJavaScriptBridge)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7420, new Class[0], InJavaScriptBridge.class) : webView != null ? webView.getJsBridge() : null;
    }

    public void loadUrl(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 7421, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 7421, new Class[]{String.class}, Void.TYPE);
        } else {
            // A null or empty URL is ignored rather than passed to the web view.
            if (StringUtils2.isEmpty(url)) return;
            webView.loadUrl(url);
        }
    }

    public void loadCurrentUrl() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7422, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7422, new Class[0], Void.TYPE);
        } else {
            if (StringUtils2.isEmpty(wapUrl)) return;
            webView.loadUrl(wapUrl);
        }
    }

    public void reload() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7423, new Class[0], Void.TYPE);
        } else {
            // Reloads whatever page the web view shows now, which may not be wapUrl after
            // navigation.
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7425, new Class[0], Void.TYPE);
        } else {
            // The null check covers a fragment destroyed before its view was created. The cache
            // and form data are cleared before destroy(), because the web view can no longer be
            // used after it.
            if (null != webView) {
                webView.removeAllViews();
                webView.clearCache(true);
                webView.destroyDrawingCache();
                webView.clearFormData();
                webView.destroy();
            }
            super.onDestroy();
        }
    }
}
