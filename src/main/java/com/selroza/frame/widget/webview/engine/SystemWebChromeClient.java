/*
 * Forwards WebView's browser-side callbacks to the single optional
 * CustomWebView.CustomWebViewListener that CustomWebView passes in through
 * setOnCustomWebViewListener. Progress and titles are reported alongside WebChromeClient's own
 * handling, while JavaScript prompts and file-chooser requests are decided by the listener when
 * one is set. Without a listener, prompts go to super and file-chooser requests are not taken.
 * onJsAlert, onJsConfirm and onJsBeforeUnload are never forwarded, and each method except
 * setOnCustomWebViewListener first lets a PatchProxy redirect replace its body.
 */
package com.selroza.frame.widget.webview.engine;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selroza.frame.widget.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemWebChromeClient extends WebChromeClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setOnCustomWebViewListener; each forwarding method checks it on every call, so it
     * can be set or cleared at any time.
     */
    private CustomWebView.CustomWebViewListener listener = null;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // When PatchProxy reports a patch redirect it runs that and returns, skipping both the
        // listener and super.
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(newProgress)}, this, changeQuickRedirect, false, 8235, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(newProgress)}, this, changeQuickRedirect, false, 8235, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The listener sees the 0 to 100 value before WebView's own handling runs.
        if (listener != null) {
            listener.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, 8236, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, 8236, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        // Here super runs first and the title is passed on afterwards.
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Alerts are not forwarded; without a patch redirect this is WebChromeClient's own
        // handling, as it is for onJsConfirm.
        return PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8237, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8237, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue() : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {

        return PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8238, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8238, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue() : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 8239, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 8239, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE)).booleanValue();
        }
        // The listener's return value replaces super; returning true means it has taken the prompt
        // and must call confirm or cancel on result.
        if (listener != null) {
            return listener.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            // Without a listener, WebChromeClient's own prompt handling applies.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Before-unload dialogs are not forwarded either.
        return PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8240, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 8240, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue() : super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * CustomWebView calls this together with the same method on SystemWebViewClient, passing the
     * same listener.
     */
    public void setOnCustomWebViewListener(CustomWebView.CustomWebViewListener listener) {
        this.listener = listener;
    }


    /**
     * Passes the upload callback to the listener.
     *
     * @param uploadFile
     * @param acceptType
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // These three overloads are not part of WebChromeClient's public API, so none carries
        // @Override and they only run if the WebView implementation calls methods with these
        // signatures.
        if (PatchProxy.isSupport(new Object[]{uploadFile, acceptType}, this, changeQuickRedirect, false, 8241, new Class[]{ValueCallback.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uploadFile, acceptType}, this, changeQuickRedirect, false, 8241, new Class[]{ValueCallback.class, String.class}, Void.TYPE);
            return;
        } else if (listener != null && uploadFile != null) {
            // acceptType is ignored, and a null callback is dropped without reaching the listener,
            // which otherwise receives the callback to answer.
            listener.onOpenFileChooser(uploadFile);
        }
    }

    /**
     * Passes the upload callback to the listener.
     *
     * @param uploadFile
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (PatchProxy.isSupport(new Object[]{uploadFile}, this, changeQuickRedirect, false, 8242, new Class[]{ValueCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uploadFile}, this, changeQuickRedirect, false, 8242, new Class[]{ValueCallback.class}, Void.TYPE);
            return;
        } else if (listener != null && uploadFile != null) {
            // Same forwarding rule as the two-argument overload.
            listener.onOpenFileChooser(uploadFile);
        }
    }

    /**
     * Passes the upload callback to the listener.
     *
     * @param uploadFile
     * @param acceptType
     * @param capture
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile,
                                String acceptType, String capture) {
        if (PatchProxy.isSupport(new Object[]{uploadFile, acceptType, capture}, this, changeQuickRedirect, false, 8243, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uploadFile, acceptType, capture}, this, changeQuickRedirect, false, 8243, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE);
            return;
        } else if (listener != null && uploadFile != null) {
            // acceptType and capture are both ignored; only the callback is passed on.
            listener.onOpenFileChooser(uploadFile);
        }
    }

    /**
     * Passes the file path callback to the listener, which handles the request when set.
     *
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 8244, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 8244, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)).booleanValue();
        } else if (listener != null && filePathCallback != null) {
            // Returning true tells WebView that filePathCallback will be invoked, so the listener
            // must call onReceiveValue, with null to cancel.
            listener.onShowFileChooser(filePathCallback);
            return true;
        }
        // With no listener or a null callback, false asks WebView for its default handling.
        return false;

    }
}
